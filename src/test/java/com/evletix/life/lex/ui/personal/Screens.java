package com.evletix.life.lex.ui.personal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.server.AccountHandler;
import com.evletix.tp.healthy.server.LxServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Shared steps of the account/web/points screen tests: fresh server and session, start, wait, log in. */
public final class Screens {

	private Screens() {
	}

	/** Fresh stand-in server data, no session, external storage present. Call LxServer.start() in @BeforeClass first. */
	public static void reset() {
		LxServer.start().reset();
		TplRequest.requestMap.clear();
		TplRequest.requestTimeMap.clear();
		TpDataCache.getDataCache().setUser(null);
		TpDataCache.getDataCache().setQueryUserInfoOut(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static AccountHandler accounts() {
		return LxServer.get().handler(AccountHandler.class);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background requests answer meanwhile). */
	public static void await(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 250; i++) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	public static void awaitToast(final String text) {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static Intent nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** Logs in on LoginActivity as the app does (agreement ticked, "remember me" ticked); returns the screen. */
	public static LoginActivity login(String name, String password, boolean agent) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.username, name);
		type(login, R.id.drowssap, password);
		((RadioButton) login.findViewById(agent ? R.id.radio_2 : R.id.radio_1)).setChecked(true);
		((CheckBox) login.findViewById(R.id.checkbox1)).setChecked(true);
		((CheckBox) login.findViewById(R.id.checkbox2)).setChecked(true);
		click(login, R.id.btn_login);
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return user() != null;
			}
		});
		return login;
	}

	public static LoginOut user() {
		return TpDataCache.getDataCache().getUser();
	}
}
