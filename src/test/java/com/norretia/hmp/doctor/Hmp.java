/*
 * Base fixture for the module's Robolectric tests: JUnit runs startServer once per class and
 * freshServer before each test. Both reach the server through HmpServer.start(), and every helper
 * calls it again rather than holding a reference. A test calls login before home, so the activity
 * starts with a saved user. leaveHome tears down whatever home last built, which is tracked in the
 * shared static lastHome.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.idle;

import android.content.Intent;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.inter.StepDetector;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.server.HmpServer;
import com.norretia.hmp.server.HmpStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the diabetes module tests. A test class extends it: the module's stand-in server starts
 * before the class (ServerConfig reads its address once per class load) and every test begins on fresh
 * server data and step counters. Then: a user logged in as the host does it, HomeActivity as the host opens
 * it. Starting, clicking and waiting are the lex tests' own (com.evletix.life.lex.Session).
 */
public abstract class Hmp {

	@BeforeClass
	public static void startServer() {
		HmpServer.start();
	}

	@Before
	public void freshServer() {
		reset();
	}

	/** Resets the stand-in server and the step counters. */
	public static HmpStore reset() {
		// The step counters are static fields, so without zeroing them one test's counted steps
		// would carry into the next; SportTest expects exactly 3 after its three swings.
		StepDetector.CURRENT_STEP = 0;
		StepDetector.CURRENT_STEP_DAY = 0;
		// The reset store is returned, so a test can seed data, such as a weight, after the reset
		// and before opening a page.
		return HmpServer.start().reset().store();
	}

	public static HmpStore store() {
		return HmpServer.start().store();
	}

	/** Logs the user in as the host does: a session from the server, then MyUtil.saveUser. */
	public static void login(String userName, String uid) {
		RegistDto rd = new RegistDto();
		rd.setUid(uid);
		rd.setSessionid(store().openSession(uid));
		MyUtil.saveUser(rd, userName, "");
		// The lex side's cache also gets a user with user type "1"; the name and uid are not
		// copied into it.
		LoginOut lex = new LoginOut();
		lex.setUserType("1");
		TpDataCache.getDataCache().setUser(lex);
	}

	/** HomeActivity as the host starts it, with the item extra. */
	public static HomeActivity home(int item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("item", item);
		// setup() runs create, start, post-create, resume and visible. The controller is kept so
		// leaveHome, or a test that pauses and resumes, can drive the lifecycle later.
		lastHome = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		idle();
		return lastHome.get();
	}

	/**
	 * Only the most recent controller is kept: calling home twice without leaveHome leaves the
	 * first activity undestroyed.
	 */
	protected static ActivityController<HomeActivity> lastHome;

	/** Leaves the last HomeActivity (pause, stop, destroy), as the user leaving the module. */
	public static void leaveHome() {
		// The null check keeps leaveHome harmless in @After when a test never opened home;
		// clearing it afterwards stops a second call from destroying an activity that is already
		// destroyed.
		if (lastHome != null) {
			lastHome.pause().stop().destroy();
			lastHome = null;
		}
	}
}
