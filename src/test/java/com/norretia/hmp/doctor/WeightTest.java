/*
 * Drives the weight page of HomeActivity (item 2) for user 5001. It seeds the store and the app's
 * profile and moves the ruler with synthesized touch events. Results are read from the list
 * adapter, the store, the latest alert dialog, toasts and broadcasts. Background replies are
 * awaited, and the main looper's clock is advanced 500 ms so delayed ruler work runs; leave
 * destroys the activity after every test.
 */
package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.await;
import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.idle;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.main.MainApplication;
import com.norretia.hmp.server.HmpStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** 记录我的体重: pick on the ruler, save, the feedback and the week's list; the range rule. */
@RunWith(AppTestRunner.class)
public class WeightTest extends Hmp {

	private HmpStore store;

	@Before
	public void logIn() {
		store = store();
		login("zhangsan", "5001"); // 175 cm
	}

	@After
	public void leave() {
		leaveHome();
	}

	/**
	 * The gesture is a down at fromX, a move to toX 50 ms later and an up there 10 ms after that.
	 * The first test drags right to left and expects a higher value.
	 */
	private static void drag(View ruler, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void savesTheWeightPickedOnTheRuler() throws Exception {
		// Seeds a weight from yesterday at 08:00, so the week's list holds one row before anything
		// is saved. The ruler is still expected to start at 50.0kg, so this record does not set
		// it.
		store.saveWeight("5001", Constants.DATE_FORMAT.format(new Date(System.currentTimeMillis() - 86400000L)) + " 08:00", "63.0", "kg");
		final HomeActivity home = home(2);
		final ListView list = (ListView) home.findViewById(R.id.lv_myrecord);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1; // the week so far
			}
		});
		// Advances the main looper's clock 500 ms so that work posted with a delay up to that long
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("50.0kg", text(home, R.id.tv_myrecord_weight_value));

		// The ruler is taken as 80 dp per kg: at density 1.0 that is 80 px, so 12.5 kg is a 1000
		// px drag, moving 50.0 to 62.5.
		float pxPerKg = 80 * home.getResources().getDisplayMetrics().density;
		drag(home.findViewById(R.id.ruler_weight), 12.5f * pxPerKg, 0); // 12.5 kg more
		assertEquals("62.5kg", text(home, R.id.tv_myrecord_weight_value));
		// lastHome is the controller that home(2) kept, so this pauses and resumes the page under
		// test.
		lastHome.pause().resume(); // leaving the app and coming back keeps the pick
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("62.5kg", text(home, R.id.tv_myrecord_weight_value));

		click(home, R.id.btn_myrecord_weight_save);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Index 1, because index 0 is the record seeded from yesterday.
		JSONObject saved = store.weights.get(1);
		assertEquals("62.5", saved.getString("value"));
		assertEquals("kg", saved.getString("unit"));
		// Only the date prefix is checked, so the time of day the page stamps does not matter.
		assertTrue(saved.getString("date").startsWith(Constants.DATE_FORMAT.format(new Date())));

		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(feedback.isShowing());
		View back = feedback.findViewById(R.id.ll_weight_dialog);
		// 62.5 kg at 1.75 m gives 62.5 / 3.0625 ≈ 20.4, expected to get the normal background.
		assertEquals(R.drawable.weight_normal, shadowOf(back.getBackground()).getCreatedFromResId()); // BMI 20.4

		// Row 0 holds the new weight, so the list is expected newest first.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("62.5kg", ((TextView) row.findViewById(R.id.tv_listview_myrecord_size)).getText().toString());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("7", broadcasts.get(broadcasts.size() - 1).getStringExtra("busiType")); // points
	}

	@Test
	public void refusesAWeightOutsideTwentyToOneHundredFifty() throws Exception {
		UserPersonalInfoDto profile = new UserPersonalInfoDto();
		// 180 is outside 20 to 150; the profile weight is expected to become the ruler's starting
		// value.
		profile.setWeight("180");
		MainApplication.getInstance().setUserBaseInfo(profile);
		HomeActivity home = home(2);
		assertEquals("180kg", text(home, R.id.tv_myrecord_weight_value));

		click(home, R.id.btn_myrecord_weight_save);
		assertEquals("体重范围不正确", ShadowToast.getTextOfLatestToast());
		// The sleep and the looper drain give a save that had started any time to reach the store;
		// none may arrive.
		Thread.sleep(200);
		idle();
		assertEquals(0, store.weights.size());
	}
}
