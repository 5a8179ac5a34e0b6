/*
 * Checks the shared detail screen for services, products and activities. open sets the type, the
 * isProduct flag and the item under a key that depends on the type: "4" uses queryServiceToAppOut,
 * "3" uses queryProdOut and "6" uses queryAct. The tests cover the like and collect counters, a
 * WeChat share that earns points, an exchange gated by the gesture lock and by the user's policy
 * status, a message button whose target depends on who is logged in, and links inside an
 * activity's content.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.TpleApplication;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.agent.MyAgentListAcivity;
import com.evletix.life.lex.ui.message.MessageChatRoomActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.tpllex.R;
import com.evletix.life.tpllex.wxapi.WXEntryActivity;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.server.Store;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The detail screen as the home, service, product and activity lists open it. */
@RunWith(AppTestRunner.class)
public class HotEventsActivityTest extends Session {

	private static HotEventsActivity open(String type, String key, Serializable item, boolean isProduct) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotEventsActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("isProduct", isProduct);
		intent.putExtra(key, item);
		return start(HotEventsActivity.class, intent);
	}

	/**
	 * Each call takes the next started intent off the activity's shadow and returns its class
	 * name, or null when nothing was started.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void showsCountsThenLikeAndCollectAreStored() throws Exception {
		login("lisi");
		final Store store = store();
		// A like from user 10001 on S04 is seeded first, so the counter starts at 1 for user 10002
		// and reaches 2 after the click.
		store.addAct("10001", Store.Act.LIKE, "4", "S04");
		final HotEventsActivity a = open("4", "queryServiceToAppOut", store.services.get(0), false);
		await(() -> "1".equals(text(a, R.id.text_like)));
		assertEquals("健康体检套餐", text(a, R.id.txt_top_title));

		a.findViewById(R.id.icon_like).performClick();
		await(() -> "2".equals(text(a, R.id.text_like)));
		assertTrue(store.has("10002", Store.Act.LIKE, "4", "S04"));

		a.findViewById(R.id.icon_collect).performClick();
		await(() -> "1".equals(text(a, R.id.text_collect)));
		assertTrue(store.has("10002", Store.Act.COLLECT, "4", "S04"));
		// The collect count is read from the app-wide cached user, not from the store, so the
		// screen must update that cache.
		assertEquals("1", TpDataCache.getDataCache().getUser().getCollectNum());
	}

	@Test
	public void sharedItemIsReportedWhenWeChatAnswers() throws Exception {
		login("zhangsan");
		final Store store = store();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXApi.WECHAT_PACKAGE;
		// A package with WeChat's package name is registered with the shadow package manager, so
		// the app finds it installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		HotEventsActivity a = open("3", "queryProdOut", store.prods.get(0), true);
		a.findViewById(R.id.share_bar).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.weixinView).getVisibility());
		a.findViewById(R.id.timeline).performClick();
		// Reads the last request handed to the app's WXApi and checks that it shares the product's
		// page URL.
		SendMessageToWX.Req req = (SendMessageToWX.Req) ((WXApi) TpleApplication.getContext().api).getLastReq();
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("path=share/prod1.html"));

		int before = store.byName("zhangsan").canUseJfValue;
		// Starting WXEntryActivity with the intent queued for it delivers WeChat's reply. The
		// store then records the share and the user's usable points rise.
		start(WXEntryActivity.class, nextOf(WXEntryActivity.class)); // WeChat's answer: shared
		await(() -> store.has("10001", Store.Act.SHARE, "3", "1"));
		int after = store.byName("zhangsan").canUseJfValue;
		assertTrue(after > before);
		// The wait lasts until the cached user's points catch up with the store's new value.
		await(() -> String.valueOf(after).equals(user().getCanUseJfValue()));
	}

	@Test
	public void exchangeNeedsThePatternAndAnEffectivePolicy() throws Exception {
		login("lisi");
		QueryServiceToAppOut service = store().services.get(0);
		HotEventsActivity a = open("4", "queryServiceToAppOut", service, false);
		a.findViewById(R.id.btn_service_exchange).performClick();
		Intent lock = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SetLocuspasswordActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(1, lock.getIntExtra("flag", 0));
		// Resetting before the result arrives means a non-null latest dialog can only come from
		// handling that result.
		ShadowAlertDialog.reset();
		shadowOf(a).receiveResult(lock, Activity.RESULT_OK, null);
		// User 10002 passes the pattern check, but as a non-policy customer only sees this toast
		// and never gets a confirm dialog.
		assertEquals("您现在还不是我们的保单客户，快联系您的服务大使，加入乐米乐园赚取乐米吧！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		login("zhangsan");
		final HotEventsActivity b = open("4", "queryServiceToAppOut", service, false);
		b.findViewById(R.id.btn_service_exchange).performClick();
		lock = shadowOf(b).getNextStartedActivityForResult().intent;
		ShadowAlertDialog.reset();
		// A cancelled lock screen must not lead to the confirm dialog. The same lock intent is
		// then answered with RESULT_OK to continue.
		shadowOf(b).receiveResult(lock, Activity.RESULT_CANCELED, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(b).receiveResult(lock, Activity.RESULT_OK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("兑换成功!");
		// After confirming, the server store and the cached user must both show the same balance
		// of 400.
		assertEquals(400, store().byId("10001").canUseJfValue);
		assertEquals("400", TpDataCache.getDataCache().getUser().getCanUseJfValue());
	}

	@Test
	public void contactsTheBoundAgentOrFindsOne() throws Exception {
		Store store = store();
		// With nobody logged in, the message button leads to login.
		HotEventsActivity a = open("3", "queryProdOut", store.prods.get(0), true);
		a.findViewById(R.id.icon_message).performClick();
		assertEquals(LoginActivity.class.getName(), started(a));

		login("lisi");
		a = open("3", "queryProdOut", store.prods.get(0), true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.product_bar).getVisibility());
		a.findViewById(R.id.icon_message).performClick();
		// User 10002 sees the product bar and is sent to the agent list.
		assertEquals(MyAgentListAcivity.class.getName(), started(a));

		login("zhangsan");
		a = open("3", "queryProdOut", store.prods.get(0), true);
		a.findViewById(R.id.icon_message).performClick();
		Intent chat = nextStarted(a);
		assertEquals(MessageChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		// User 10001 is sent straight to a chat with agent 20001.
		assertEquals("20001", chat.getStringExtra("receiverId"));
	}

	@Test
	public void activityLinkOpensTheLinkedItem() throws Exception {
		Store store = store();
		HotEventsActivity a = open("6", "queryAct", store.activities.get(0), false);
		a.findViewById(R.id.contentInfo).performClick();
		// The link in the first activity's content opens another detail screen for service S04 of
		// type "4". The test waits because that start does not happen right away.
		Intent next = awaitNext();
		assertEquals(HotEventsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("type"));
		assertEquals("S04", ((QueryServiceToAppOut) next.getSerializableExtra("queryServiceToAppOut")).getServiceId());

		HotEventsActivity b = open("6", "queryAct", store.activities.get(1), false);
		b.findViewById(R.id.contentInfo).performClick();
		// The second activity's content starts nothing when clicked.
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
