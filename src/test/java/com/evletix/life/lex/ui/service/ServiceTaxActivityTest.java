package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.LxServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** 税优专享 and its 重疾国内 content page. */
@RunWith(AppTestRunner.class)
public class ServiceTaxActivityTest {

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	private static Intent awaitStart() throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] started = new Intent[1];
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = app.getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	@Test
	public void chronicCareAsksConsentThenOpensThePartnerPage() throws Exception {
		EventsSession.login("zhangsan", "3");
		ServiceTaxActivity tax = Robolectric.buildActivity(ServiceTaxActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceTaxActivity.class)).setup().get();
		tax.findViewById(R.id.green).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
		Intent web = awaitStart();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		assertTrue(url, url.contains("over_index.html?code="));
		assertEquals("10001", LxServer.userForCode(url.substring(url.indexOf("code=") + 5)));
		assertTrue(tax.getSharedPreferences("tple_tple", 0).getBoolean("self_10001", false));

		tax.findViewById(R.id.blue).performClick();
		assertEquals(ServiceTaxContentActivity.class.getName(), awaitStart().getComponent().getClassName());
	}

	@Test
	public void theContentPageOpensTheWizardOrSaysUsedUp() throws Exception {
		EventsSession.login("zhangsan", "3");
		ServiceTaxContentActivity content = Robolectric.buildActivity(ServiceTaxContentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceTaxContentActivity.class)).setup().get();
		content.findViewById(R.id.icon_tplService_blue).performClick();
		assertEquals(ServiceAskForStartActivity.class.getName(), awaitStart().getComponent().getClassName());
		assertEquals("S05", TpDataCache.getDataCache().getQueryCustQualOut().getServiceId());

		EventsSession.login("lisi", "3");
		content = Robolectric.buildActivity(ServiceTaxContentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceTaxContentActivity.class)).setup().get();
		content.findViewById(R.id.icon_tplService_blue).performClick();
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				return "该服务您已使用完！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
