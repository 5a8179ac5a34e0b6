/*
 * Tests WebViewActivity as other screens open it, with Session logging zhangsan (ecsId 10001) in
 * before each test. The cases cover the title on page load, recorded likes, collects and shares,
 * the exchange that needs the gesture lock, payments a page requests through the JavaScript
 * bridge, and which links stay in the view. Page events are fired by calling the shadow WebView's
 * client directly. Results show up as loaded javascript: URLs, toasts and LxServer store entries.
 */
package com.evletix.life.lex.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.control.pay.PlayImplementation;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.widget.jsbridge.LxJsApiBridge;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class WebViewActivityTest extends Session {

	@Before
	public void logIn() {
		login("zhangsan", "123456", false);
	}

	@Test
	public void loadsThePageWithItsTitle() {
		// as MyServiceFragment opens a service page
		WebViewActivity web = start(WebViewActivity.class, intent("file:///android_asset/service/s1.html")
				.putExtra("title", "慢病管理").putExtra("TPPECS", "慢病管理"));
		WebView view = (WebView) web.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(view);
		assertEquals("file:///android_asset/service/s1.html", page.getLastLoadedUrl());
		// A Robolectric WebView does not run pages, so the page-finished event is fired by hand,
		// and the title shows after it.
		page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
		assertEquals("慢病管理", text(web, R.id.txt_top_title));
	}

	@Test
	public void likeCollectAndShareAreRecorded() {
		// as ProductFragment opens a product page
		final WebViewActivity web = start(WebViewActivity.class, intent("file:///android_asset/prod/p2.html")
				.putExtra("title", "乐享安心医疗险").putExtra("isProduct", true).putExtra("share_url", "share/prod2.html")
				.putExtra("busiId", "2").putExtra("type", "3"));
		// The like count starts at 0. One like makes it 1 and earns 5 points, taking the total
		// from 1200 to 1205.
		awaitText(web, R.id.text_like, "0");
		click(web, R.id.icon_like);
		awaitText(web, R.id.text_like, "1");
		assertEquals("1205", user().getCanUseJfValue());

		click(web, R.id.icon_collect);
		awaitToast("收藏成功！");
		click(web, R.id.icon_share);
		assertEquals(View.VISIBLE, web.findViewById(R.id.weixinView).getVisibility());
		// A share broadcast while the share panel shows records SHARE for type 3 and busiId 2,
		// alongside the LIKE and COLLECT entries.
		web.sendBroadcast(new Intent("wx_share_action"));
		await(() -> store().has("10001", Store.Act.SHARE, "3", "2"));
		assertTrue(store().has("10001", Store.Act.LIKE, "3", "2"));
		assertTrue(store().has("10001", Store.Act.COLLECT, "3", "2"));
	}

	@Test
	public void exchangeGoesThroughTheGestureLock() {
		WebViewActivity web = start(WebViewActivity.class, intent("file:///android_asset/service/s4c.png")
				.putExtra("busiId", "S04").putExtra("type", "6")
				.putExtra("queryServiceToAppOut", store().services.get(0)));
		click(web, R.id.btn_service_exchange);
		// Exchange first opens the lock screen in verify mode, flag 1.
		Intent gesture = nextStarted(web);
		assertEquals(SetLocuspasswordActivity.class.getName(), gesture.getComponent().getClassName());
		assertEquals(1, gesture.getIntExtra("flag", 0));

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A cancelled lock result brings up no new alert dialog. An OK result shows the confirm
		// alert, and accepting it spends the points, leaving 400 in both the store and the cache.
		shadowOf(web).receiveResult(gesture, Activity.RESULT_CANCELED, null);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(web).receiveResult(gesture, Activity.RESULT_OK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("兑换成功!");
		assertEquals(400, store().byId("10001").canUseJfValue);
		assertEquals("400", user().getCanUseJfValue());
	}

	@Test
	public void pagePaysThroughTheBridge() {
		// as ThirdCodeRemoteService opens a partner page that may pay
		WebViewActivity web = start(WebViewActivity.class, intent("https://oss.qiuyouzone.com/WXGZPT/booking/statiumList.html?code=1")
				.putExtra("enableLxJsApiBridge", true));
		final ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
		LxJsApiBridge bridge = (LxJsApiBridge) page.getJavascriptInterface("LxAndroidApi");

		// A lemi payment of 300 asks for confirmation, then calls back into the page with code 0,
		// and the store drops from 1200 to 900.
		bridge.lemiPayNative("{\"orderId\":\"O1001\",\"appid\":\"APP01\",\"payType\":\"lemi\",\"lemiAmount\":\"300\"}");
		idle();
		confirm();
		awaitUrl(page, "javascript:LxJsApi.lemiPayCallBack(\"O1001\",0,\"支付成功\")");
		assertEquals(900, store().byId("10001").canUseJfValue);

		// An alipay request fails with -1 while PlayImplementation's result is -1 and succeeds
		// once it is set to 0. The finally block restores -1 so the next test starts from failure.
		bridge.lemiPayNative("{\"orderId\":\"O1002\",\"appid\":\"APP01\",\"payType\":\"alipay\"}");
		awaitUrl(page, "javascript:LxJsApi.lemiPayCallBack(\"O1002\",-1,\"支付失败\")");
		PlayImplementation.setPayResult(0);
		try {
			bridge.lemiPayNative("{\"orderId\":\"O1002\",\"appid\":\"APP01\",\"payType\":\"alipay\"}");
			awaitUrl(page, "javascript:LxJsApi.lemiPayCallBack(\"O1002\",0,\"支付成功\")");
		} finally {
			PlayImplementation.setPayResult(-1);
		}
	}

	@Test
	public void aLinkToAnotherSiteOpensOutsideThePageThatPays() {
		String order = "https://oss.qiuyouzone.com/WXGZPT/my/order/statiumOrdershow.html";
		WebViewActivity web = start(WebViewActivity.class, intent("https://oss.qiuyouzone.com/WXGZPT/booking/statiumList.html?code=1")
				.putExtra("enableLxJsApiBridge", true));
		WebView view = (WebView) web.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(view);
		// A link on the same site loads in the view. A link elsewhere leaves as an ACTION_VIEW
		// intent and keeps the last loaded URL unchanged.
		page.getWebViewClient().shouldOverrideUrlLoading(view, order);
		assertEquals(order, page.getLastLoadedUrl());
		page.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/");
		Intent outside = nextStarted(web);
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://elsewhere.example/", outside.getDataString());
		assertEquals(order, page.getLastLoadedUrl());
	}

	private static Intent intent(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
	}

	private static void awaitUrl(ShadowWebView page, String url) {
		// Waits until the page's last loaded URL is exactly this javascript: call.
		await(() -> url.equals(page.getLastLoadedUrl()));
	}
}
