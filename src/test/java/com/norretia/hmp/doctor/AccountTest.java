/*
 * Covers the account flow of the second app against the server's HmpStore: the splash logging in
 * again with a remembered password, login with the remember box checked, the visitor login and
 * logout. Login state is kept in three places that the tests check together: the application's
 * current user, the user table of its database, and PreferencesUtil keys. A session is verified by
 * asking the store which user it belongs to. Tests that leave a request running wait for its reply
 * so it cannot reach the next test.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.await;
import static com.evletix.life.lex.Session.awaitNext;
import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.start;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.RegistDto;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.diabetes.view.login.LoginActivity;
import com.norretia.hmp.doctor.main.ExcessActivity;
import com.norretia.hmp.doctor.main.MainApplication;
import com.norretia.hmp.server.HmpStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Splash auto-login, login, visitor login and logout against the stand-in server. */
@RunWith(AppTestRunner.class)
public class AccountTest extends Hmp {

	/**
	 * Fetched before each test, since every test checks sessions against it.
	 */
	private HmpStore store;

	@Before
	public void setUp() {
		store = store();
	}

	/**
	 * Creates, starts and resumes the splash, then runs the main looper forward two seconds so
	 * anything it posted for that span runs.
	 */
	private static ExcessActivity splash() {
		ExcessActivity splash = Robolectric.buildActivity(ExcessActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return splash;
	}

	@Test
	public void splashLogsTheSavedUserInAgainAndItsSessionWorks() throws Exception {
		RegistDto old = new RegistDto();
		old.setUid("5001");
		old.setSessionid("expired");
		// The saved session is old, so the splash has to log in again with the remembered name and
		// password to get a working one.
		MyUtil.saveUser(old, "zhangsan", "123456"); // remembered password, session of an earlier run
		// Clears the in-memory user so only the saved record can drive the splash.
		MainApplication.getInstance().setUser(null);

		ExcessActivity splash = splash();
		Intent next = awaitNext();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		String session = MainApplication.getInstance().getUser_2().getSessionId();
		// sessionUser answers with the user the store bound to the session; 5001 shows the new
		// session belongs to this user.
		assertEquals("5001", store.sessionUser(session, "5001"));

		// Starting HomeActivity from the splash's intent loads the profile with the new session;
		// the weight 68 is read from that reply.
		start(HomeActivity.class, next); // the record page loads the profile with that session
		await(new Callable<Boolean>() {
			public Boolean call() {
				return MainApplication.getInstance().getUserBaseInfo() != null;
			}
		});
		assertEquals("68", MainApplication.getInstance().getUserBaseInfo().getWeight());
	}

	@Test
	public void splashWithoutASavedPasswordOpensLogin() throws Exception {
		// Saves the user without a password, so the splash cannot log in and opens the login
		// screen instead.
		login("zhangsan", "5001"); // saved without password
		MainApplication.getInstance().setUser(null);
		splash();
		Intent next = awaitNext();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void logsInAndRemembersThePassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_user_name)).setText("lisi");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc123");
		((CheckBox) login.findViewById(R.id.cb_login_checkBox)).setChecked(true);
		// With the remember box checked, login writes the password to the database row and to
		// preferences.
		click(login, R.id.btn_login_btn_login);

		assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
		HdBsAuthUser user = MainApplication.getInstance().getDbManager().getUserById("5002");
		assertEquals("abc123", user.getUserPwd());
		assertEquals("5002", store.sessionUser(user.getSessionId(), "5002"));
		assertEquals("5002", PreferencesUtil.getString("USER_ID"));
		assertEquals("abc123", PreferencesUtil.getString("USER_PWD"));

		// A fresh login screen fills in the remembered password as soon as the name is typed.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_login_user_name)).setText("lisi");
		assertEquals("abc123", text(again, R.id.et_login_pwd)); // the remembered password fills in
	}

	@Test
	public void visitorLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login_logcal);

		assertEquals(HomeActivity.class.getName(), awaitNext().getComponent().getClassName());
		// Visitor login keeps its flag, uid and session in preferences and also on the
		// application's user object.
		assertTrue(PreferencesUtil.getBoolean("ISVISITOR"));
		assertEquals("5000", PreferencesUtil.getString("UID"));
		assertEquals("5000", store.sessionUser(PreferencesUtil.getString("SESSIONID"), "5000"));
		assertEquals("5000", store.sessionUser(MainApplication.getInstance().getUser_2().getSessionId(), "5000")); // where NetUtil reads it
	}

	@Test
	public void logoutForgetsTheUser() throws Exception {
		login("zhangsan", "5001");
		HomeActivity home = home(0);
		click(home, R.id.imgTabRecord);
		// Opening the record tab starts a profile request, which is awaited here.
		await(new Callable<Boolean>() {
			public Boolean call() { // the profile reply, so that it does not land in the next test
				return MainApplication.getInstance().getUserBaseInfo() != null;
			}
		});
		click(home, R.id.settingExitCurrent);

		assertEquals(LoginActivity.class.getName(), awaitNext().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Logout clears the in-memory user, deletes the database row and blanks USER_ID.
		assertNull(MainApplication.getInstance().getUser_2());
		assertNull(MainApplication.getInstance().getDbManager().getUserById("5001"));
		assertEquals("", PreferencesUtil.getString("USER_ID"));
	}
}
