/*
 * Feeds ControlMode.mControl modules that carry only a type, then checks where each leads. The
 * evidence is one of: the next screen taken from the app's start list, records on ServiceHandler
 * or AccountHandler, a dialog's text, or a shared preference. One ServiceAskForLogSeeActivity is
 * started on the first tap and reused as the context for all later taps. The user cached at the
 * moment of each tap decides guest or logged-in routing.
 */
package com.evletix.life.lex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.card.CardActivateActivity;
import com.evletix.life.lex.ui.manager.InformationActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.service.ServiceAskForLogSeeActivity;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.lex.ui.service.ServiceTaxActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.FileUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.QueryHealthModuleListOut;
import com.evletix.tp.healthy.server.AccountHandler;
import com.evletix.tp.healthy.server.LxServer;
import com.evletix.tp.healthy.server.ServiceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Home-screen modules routed by type, and the click statistics upload. */
@RunWith(AppTestRunner.class)
public class ControlModeTest extends Session {

	/**
	 * Null until the first tap. JUnit creates a new instance per test, so each test starts its own
	 * activity.
	 */
	private BaseActivity activity;

	private void tap(String moduleType) {
		if (activity == null) {
			activity = start(ServiceAskForLogSeeActivity.class);
		}
		QueryHealthModuleListOut module = new QueryHealthModuleListOut();
		module.setModuleType(moduleType);
		// The user is read from the cache at tap time, so taps after login(...) route as that
		// user.
		ControlMode.getInstantiation(activity, TpDataCache.getDataCache().getUser()).mControl(module);
	}

	private Class<?> screen() throws Exception {
		// awaitNext consumes the start it returns, so each call reads the next start in order.
		return Class.forName(awaitNext().getComponent().getClassName());
	}

	@Test
	public void modulesOpenTheirScreensAndGuestsAreSentToLogin() throws Exception {
		// Type "8" sends a guest to login, while type "4" opens its screen without a login.
		tap("8");
		assertEquals(LoginActivity.class, screen());
		tap("4");
		assertEquals(InformationActivity.class, screen());

		login("zhangsan");
		// The same type "8" now opens its screen, because a user is cached.
		tap("8");
		assertEquals(ServiceRequestActivity.class, screen());
		tap("7");
		assertEquals(CardActivateActivity.class, screen());
		tap("6");
		assertEquals(ServiceTaxActivity.class, screen());
	}

	@Test
	public void phoneDoctorIsAppliedForOnlyWithTheQualification() throws Exception {
		login("zhangsan");
		final ServiceHandler service = LxServer.get().handler(ServiceHandler.class);
		// The record count is taken first, so the checks look only at the apply this tap adds.
		final int before = service.applies.size();
		tap("10");
		Intent web = awaitNext();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").contains("service=consult&code="));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return service.applies.size() == before + 1;
			}
		});
		// The record this tap added sits at index before, since the list held before entries.
		assertEquals("S02", service.applies.get(before).serviceId);

		// For this account, type "6" shows a dialog whose text starts with the given phrase
		// instead of opening ServiceTaxActivity.
		login("lisi");
		tap("6");
		await(new Callable<Boolean>() {
			public Boolean call() {
				TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
				return content != null && content.getText().toString().startsWith("该服务提供给购买了");
			}
		});
	}

	@Test
	public void theC14CheckAsksConsentOnce() throws Exception {
		login("zhangsan");
		tap("11");
		// The first tap shows a dialog. Confirming it is what opens the page.
		confirm();
		assertTrue(awaitNext().getStringExtra("url").contains("health-website"));
		// The second tap opens the web view without a dialog. The consent was stored in the
		// preferences file tple_tple under key C14_10001.
		tap("11");
		assertEquals(WebViewActivity.class, screen());
		assertTrue(activity.getSharedPreferences("tple_tple", 0).getBoolean("C14_10001", false));
	}

	@Test
	public void clicksAreUploadedInBatchesOfFifty() throws Exception {
		login("zhangsan");
		final AccountHandler account = LxServer.get().handler(AccountHandler.class);
		final FileUtil files = FileUtil.getInstantiate(RuntimeEnvironment.getApplication(), TpDataCache.getDataCache().getUser());
		// The local click store is emptied first, so earlier clicks cannot change the count.
		files.clearData();
		// Exactly fifty clicks are recorded. The wait expects all fifty on the server and the
		// local store empty, so fifty local clicks lead to one upload of all of them.
		for (int i = 0; i < 50; i++) {
			files.countOnClick("1", "16", "P" + i);
		}
		await(new Callable<Boolean>() {
			public Boolean call() {
				return account.clicks.size() == 50 && files.getSize() == 0;
			}
		});
		// Index 49 holds the last click made, so upload order matches click order.
		assertEquals("10001", account.clicks.get(49).get("userId"));
		assertEquals("P49", account.clicks.get(49).get("project_id"));
	}
}
