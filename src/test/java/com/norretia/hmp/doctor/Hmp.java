package com.norretia.hmp.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.inter.StepDetector;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.server.HmpServer;
import com.norretia.hmp.server.HmpStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Shared steps of the diabetes module tests: a fresh stand-in server, a logged-in user, waiting. */
public class Hmp {

	/** Resets the stand-in server and the step counters; call in @Before (after HmpServer.start()). */
	public static HmpStore reset() {
		StepDetector.CURRENT_STEP = 0;
		StepDetector.CURRENT_STEP_DAY = 0;
		return HmpServer.start().reset().store();
	}

	/** Logs the user in as the host does: a session from the server, then MyUtil.saveUser. */
	public static void login(String userName, String uid) {
		RegistDto rd = new RegistDto();
		rd.setUid(uid);
		rd.setSessionid(HmpServer.start().store().openSession(uid));
		MyUtil.saveUser(rd, userName, "");
		LoginOut lex = new LoginOut();
		lex.setUserType("1");
		TpDataCache.getDataCache().setUser(lex);
	}

	/** HomeActivity as the host starts it, with the item extra. */
	public static HomeActivity home(int item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("item", item);
		lastHome = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return lastHome.get();
	}

	private static ActivityController<HomeActivity> lastHome;

	/** Leaves the last HomeActivity (pause, stop, destroy), as the user leaving the module. */
	public static void leaveHome() {
		if (lastHome != null) {
			lastHome.pause().stop().destroy();
			lastHome = null;
		}
	}

	/** Idles the main looper until the condition holds (requests run on background threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
