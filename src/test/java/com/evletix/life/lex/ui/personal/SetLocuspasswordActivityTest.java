/*
 * Exercises the gesture-lock screen in the three modes chosen by its flag extra. Flag 0 sets a
 * pattern drawn twice, flag 1 verifies it and logs in again, and flag 2 changes it after the old
 * pattern. Before each test, zhangsan (ecsId 10001) logs in on the login screen. Each test then
 * sets the L-shaped pattern and checks messages, result codes, next screens and the stored value
 * read back with readPwd. draw turns a string of dot digits into touch events at the dot centres.
 */
package com.evletix.life.lex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class SetLocuspasswordActivityTest extends Session {

	/**
	 * Dots 0, 3, 6 and 7 run down the left column and then one step right along the bottom row,
	 * forming an L.
	 */
	private static final String L_SHAPE = "0367";

	@Before
	public void logIn() {
		login("zhangsan", "123456", false); // the screen's defaults keep the name and password the lock logs in with
	}

	@Test
	public void setThenVerifyLogsInAgain() {
		setPattern(L_SHAPE);
		assertNotNull(SetLocuspasswordActivity.readPwd("10001"));
		// The pattern is readable through readPwd, yet no lock file is written under TPL/USER on
		// external storage.
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "TPL/USER/10001_locuspassword.tmp").exists());

		LoginOut before = user();
		final SetLocuspasswordActivity verify = start(SetLocuspasswordActivity.class, flag(1));
		draw(verify, L_SHAPE);
		await(() -> verify.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		// Verifying logs in again, so the cached user is a new object with the same ecsId, 10001.
		assertNotSame(before, user());
		assertEquals("10001", user().getEcsId());
	}

	@Test
	public void fiveWrongPatternsSendToLogin() {
		setPattern(L_SHAPE);
		SetLocuspasswordActivity verify = start(SetLocuspasswordActivity.class, flag(1));
		draw(verify, "2458");
		// One wrong draw leaves 4 tries. Four more make five, which finishes the screen, opens
		// login with isRestLoging set and clears the stored pattern.
		assertEquals("密码输入错误，还剩4次机会", message(verify));
		for (int i = 0; i < 4; i++) {
			draw(verify, "2458");
		}
		assertTrue(verify.isFinishing());
		Intent next = nextStarted(verify);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isRestLoging", false));
		assertNull(SetLocuspasswordActivity.readPwd("10001"));
	}

	@Test
	public void changeNeedsTheOldPatternFirst() {
		setPattern(L_SHAPE);
		String old = SetLocuspasswordActivity.readPwd("10001");
		SetLocuspasswordActivity change = start(SetLocuspasswordActivity.class, flag(2));
		draw(change, "2458");
		// The first draw is checked against the old pattern. After the correct old one, the new
		// pattern is drawn twice, and the screen returns result code 102 with a different stored
		// value.
		assertEquals("原手势密码错误，请重新输入", message(change));
		draw(change, L_SHAPE);
		draw(change, "2458");
		draw(change, "2458");
		assertTrue(change.isFinishing());
		assertEquals(102, shadowOf(change).getResultCode());
		assertNotEquals(old, SetLocuspasswordActivity.readPwd("10001"));
	}

	@Test
	public void forgetClearsThePatternAndAsksForLogin() {
		setPattern(L_SHAPE);
		SetLocuspasswordActivity verify = start(SetLocuspasswordActivity.class, flag(1));
		click(verify, R.id.tv_forgetPwd);
		assertEquals(LoginActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
		assertNull(SetLocuspasswordActivity.readPwd("10001"));
	}

	/** MainActivity opens the screen with no flag when the user has no pattern yet; the pattern is drawn twice. */
	private static void setPattern(String pattern) {
		SetLocuspasswordActivity set = start(SetLocuspasswordActivity.class, flag(0));
		draw(set, pattern);
		assertEquals("再次绘制手势密码", message(set));
		draw(set, pattern);
		assertTrue(set.isFinishing());
	}

	private static Intent flag(int flag) {
		return new Intent(RuntimeEnvironment.getApplication(), SetLocuspasswordActivity.class).putExtra("flag", flag);
	}

	private static String message(Activity activity) {
		return text(activity, R.id.tv_msg);
	}

	/** Drags a finger over the 3×3 dots in the given order (dots 0-8, row by row). */
	private static void draw(Activity activity, String dots) {
		View view = activity.findViewById(R.id.mPassWordView);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length(); i++) {
			int dot = dots.charAt(i) - '0';
			// Dot d sits at column d % 3 and row d / 3. For example, dot 7 gives column 1 and row
			// 2, so x is width/3 × 1.5 and y is height/3 × 2.5, the centre of that cell.
			float x = view.getWidth() / 3f * (dot % 3 + 0.5f);
			float y = view.getHeight() / 3f * (dot / 3 + 0.5f);
			// All events share one timestamp. The first point is ACTION_DOWN and the later ones
			// are ACTION_MOVE, and an ACTION_UP at the last point ends the stroke.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == dots.length() - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Idling runs whatever the stroke posted to the main looper before the caller reads the
		// message text.
		idle();
	}
}
