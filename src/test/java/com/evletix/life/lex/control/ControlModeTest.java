package com.evletix.life.lex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.card.CardActivateActivity;
import com.evletix.life.lex.ui.manager.InformationActivity;
import com.evletix.life.lex.ui.personal.LoginActivity;
import com.evletix.life.lex.ui.service.EventsSession;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Home-screen modules routed by type, and the click statistics upload. */
@RunWith(AppTestRunner.class)
public class ControlModeTest {

	private BaseActivity activity;

	@BeforeClass
	public static void startServer() {
		LxServer.start();
	}

	private void tap(String moduleType) {
		if (activity == null) {
			activity = Robolectric.buildActivity(ServiceAskForLogSeeActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), ServiceAskForLogSeeActivity.class)).setup().get();
		}
		QueryHealthModuleListOut module = new QueryHealthModuleListOut();
		module.setModuleType(moduleType);
		ControlMode.getInstantiation(activity, TpDataCache.getDataCache().getUser()).mControl(module);
	}

	private Intent started() throws Exception {
		final ShadowActivity shadow = shadowOf(activity);
		final Intent[] next = new Intent[1];
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadow.getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	private Class<?> screen() throws Exception {
		return Class.forName(started().getComponent().getClassName());
	}

	@Test
	public void modulesOpenTheirScreensAndGuestsAreSentToLogin() throws Exception {
		EventsSession.guest();
		tap("8");
		assertEquals(LoginActivity.class, screen());
		tap("4");
		assertEquals(InformationActivity.class, screen());

		EventsSession.login("zhangsan", "3");
		tap("8");
		assertEquals(ServiceRequestActivity.class, screen());
		tap("7");
		assertEquals(CardActivateActivity.class, screen());
		tap("6");
		assertEquals(ServiceTaxActivity.class, screen());
	}

	@Test
	public void phoneDoctorIsAppliedForOnlyWithTheQualification() throws Exception {
		EventsSession.login("zhangsan", "3");
		final ServiceHandler service = LxServer.get().handler(ServiceHandler.class);
		final int before = service.applies.size();
		tap("10");
		Intent web = started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").contains("service=consult&code="));
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				return service.applies.size() == before + 1;
			}
		});
		assertEquals("S02", service.applies.get(before).serviceId);

		EventsSession.login("lisi", "3");
		tap("6");
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
				return content != null && content.getText().toString().startsWith("该服务提供给购买了");
			}
		});
	}

	@Test
	public void theC14CheckAsksConsentOnce() throws Exception {
		EventsSession.login("zhangsan", "3");
		tap("11");
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
		assertTrue(started().getStringExtra("url").contains("health-website"));
		tap("11");
		assertEquals(WebViewActivity.class, screen());
		assertTrue(activity.getSharedPreferences("tple_tple", 0).getBoolean("C14_10001", false));
	}

	@Test
	public void clicksAreUploadedInBatchesOfFifty() throws Exception {
		EventsSession.login("zhangsan", "3");
		final AccountHandler account = LxServer.get().handler(AccountHandler.class);
		final FileUtil files = FileUtil.getInstantiate(RuntimeEnvironment.getApplication(), TpDataCache.getDataCache().getUser());
		files.clearData();
		for (int i = 0; i < 50; i++) {
			files.countOnClick("1", "16", "P" + i);
		}
		EventsSession.await(new Callable<Boolean>() {
			public Boolean call() {
				return account.clicks.size() == 50 && files.getSize() == 0;
			}
		});
		assertEquals("10001", account.clicks.get(49).get("userId"));
		assertEquals("P49", account.clicks.get(49).get("project_id"));
	}
}
