/*
 * Drives LauncherActivity through its two start paths. The choice depends on a SharedPreferences
 * file named "open" plus the app's version name, whose "firstopen" entry is "true" once the intro
 * has been passed. With the entry cleared, the first test swipes the launchers pager twice and
 * expects experience_btn to appear only after the second swipe. It then clicks the button and runs
 * the started MainActivity until its first tab matches the server Store. With the entry set, the
 * second test advances the main looper and checks that MainActivity is started after a delay and
 * that the launcher finishes.
 */
package com.evletix.life.lex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.ui.main.MainActivity;
import com.evletix.life.lex.ui.message.ScrollTopView;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.lex.widget.BannerPager;
import com.evletix.life.lex.widget.horizontallistview.HorizontalListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start as a user makes it: intro pages, the button, the main screen's first tab from the server. */
@RunWith(AppTestRunner.class)
public class LauncherActivityTest extends Session {

	/**
	 * Simulates a leftward drag at y=100 in three events 40 ms apart, from 80% to 20% of the
	 * view's width; on a view 500 pixels wide, x goes 400, 250, 100. The looper is then idled one
	 * second so the pager's scroll settles before any visibility is checked.
	 */
	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		int w = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, w * 0.5f, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, w * 0.2f, 100, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void firstStartShowsIntroThenMainScreenFromServer() throws Exception {
		Store store = store();
		Context app = RuntimeEnvironment.getApplication();
		// Clearing this file forces the first-start path; the name must be built with the version
		// name exactly as the launcher does, or a different file would be cleared.
		app.getSharedPreferences("open" + Utils.getVersionName(app), 0).edit().clear().commit();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View pages = launcher.findViewById(R.id.launchers);
		assertEquals(View.VISIBLE, pages.getVisibility());
		swipeLeft(pages);
		// After one swipe the button is still hidden, so it is expected only from the second page
		// on.
		assertEquals(View.GONE, launcher.findViewById(R.id.experience_btn).getVisibility());
		swipeLeft(pages);
		View button = launcher.findViewById(R.id.experience_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();

		// The click must start MainActivity, finish the launcher and write firstopen="true"; that
		// last write is what sends a later start down the short path tested below.
		Intent next = nextStarted(launcher);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		assertEquals("true", app.getSharedPreferences("open" + Utils.getVersionName(app), 0).getString("firstopen", null));

		final MainActivity main = start(MainActivity.class, next);
		final BannerPager banner = (BannerPager) main.findViewById(R.id.banner);
		final HorizontalListView modules = (HorizontalListView) main.findViewById(R.id.horizon_listview);
		// The parts of the first tab fill in separately, so all four are checked in one condition:
		// banner pages equal store adverts, 4 module cells, 3 information rows, and scroller
		// children equal store notices.
		await(() -> banner.getAdapter().getCount() == store.adverts.size() && modules.getChildCount() == 4
				&& ((ListView) main.findViewById(R.id.information_list_main)).getCount() == 3
				&& ((ScrollTopView) main.findViewById(R.id.scrolltopview)).getChildCount() == store.notices.size());
	}

	@Test
	public void laterStartGoesStraightToMainAfterOneSecond() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("open" + Utils.getVersionName(app), 0).edit().putString("firstopen", "true").commit();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// At 900 ms nothing is started yet, and the next 100 ms starts MainActivity, so the delay
		// must fall after 900 ms and no later than 1000 ms.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertEquals(null, shadowOf(launcher).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}
}
