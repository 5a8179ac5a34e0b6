package com.norretia.hmp.doctor;

import static com.evletix.life.lex.Session.await;
import static com.evletix.life.lex.Session.click;
import static com.evletix.life.lex.Session.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.tpllex.R;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;
import com.norretia.hmp.doctor.diabetes.db.DBManager;
import com.norretia.hmp.doctor.diabetes.inter.StepDetector;
import com.norretia.hmp.doctor.diabetes.service.StepCounterService;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.server.HmpStore;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

/** 记录我的运动: the pedometer, the week's chart, adding and deleting an exercise. */
@RunWith(AppTestRunner.class)
public class SportTest extends Hmp {

	private HmpStore store;
	private DBManager db;

	@Before
	public void logIn() {
		store = store();
		login("zhangsan", "5001");
		db = DBManager.getInstance();
	}

	private void saveDay(int daysAgo, int steps) {
		// The calendar is moved back daysAgo days and passed through Util.clearCalendarHMSS before
		// both the id and the day are taken from it, so both come from the same instant.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		Util.clearCalendarHMSS(day);
		TbSportDay row = new TbSportDay();
		row.setId(TbSportDay.buildId(day.getTime()));
		row.setUserId("5001");
		row.setDay(day.getTime());
		row.setStep(steps);
		db.saveOrUpdateSportDay(row);
	}

	/** The sports stored in the last two days (a 90-minute sport added after midnight starts yesterday). */
	private List<TbSport> saved() {
		// The window is 2 × 86,400,000 ms, which is 48 hours back from now up to now.
		return db.getSportList("5001", new Date(System.currentTimeMillis() - 2 * 86400000L), new Date());
	}

	@Test
	public void countsStepsAndShowsThemWithTheLastSevenDays() throws Exception {
		// In the seven-day chart read below, yesterday is index 6, so three days ago lands at
		// index 4 and two days ago at index 5.
		saveDay(3, 3000);
		saveDay(2, 7000);
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		// The sensor is added before the service is created, so a lookup for the accelerometer
		// during create finds it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		// Only create() is run; no start command is sent.
		Robolectric.buildService(StepCounterService.class).create();
		for (int i = 0; i < 3; i++) { // three swings: up over the threshold, back down
			// Timestamps are nanoseconds, so swings are 0.5 s apart. Each swing peaks at a
			// magnitude of √(25+196) ≈ 14.9 and falls back to 9.8 at rest 0.1 s later.
			long t = i * 500_000_000L;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 5, 14}).setTimestamp(t).build());
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, 9.8f}).setTimestamp(t + 100_000_000L).build());
		}
		// Three peaks are expected to give three steps, in the static day counter and in today's
		// database row.
		assertEquals(3, StepDetector.CURRENT_STEP_DAY);
		assertEquals(3, db.getSportDayById(TbSportDay.buildId(new Date())).getStep());

		// The page opens after the counting, so it reads steps already stored.
		HomeActivity home = home(1);
		assertEquals("3步", text(home, R.id.tvStepCnt));
		// 6000 is expected both as the bar's maximum and as the line that puts a day in series 0
		// or series 1 below.
		assertEquals(6000, ((ProgressBar) home.findViewById(R.id.progressBar1)).getMax());
		GraphicalView chart = (GraphicalView) ((ViewGroup) home.findViewById(R.id.contentLinear)).getChildAt(0);
		XYMultipleSeriesDataset week = chart.getChart().getDataset();
		assertEquals(7, week.getSeriesAt(0).getItemCount()); // oldest first, yesterday last
		assertEquals(3000, week.getSeriesAt(0).getY(4), 0);   // under 6000
		assertEquals(7000, week.getSeriesAt(1).getY(5), 0);   // 6000 and over
		// Yesterday has no row, so both series are expected to hold 0 at index 6; today is not
		// part of the week.
		assertEquals(0, week.getSeriesAt(0).getY(6) + week.getSeriesAt(1).getY(6), 0);
	}

	@Test
	public void addsAnExerciseUploadsItAndDeletesIt() throws Exception {
		HomeActivity home = home(1);
		// btnDetail is expected to switch the same activity to the add-exercise page, judging by
		// the title.
		click(home, R.id.btnDetail);
		assertEquals("添加运动记录", text(home, R.id.txtTitleText));
		click(home, R.id.btnAddSport);
		// The application shadow records the latest popup window shown, which is where the wheels
		// live.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) pop.getContentView().findViewById(R.id.wheel1)).setCurrentItem(1); // 慢步走
		((WheelView) pop.getContentView().findViewById(R.id.wheel2)).setCurrentItem(1); // 1 小时
		((WheelView) pop.getContentView().findViewById(R.id.wheel3)).setCurrentItem(6); // 30 分钟
		// Picks 1, 1 and 6 are expected to mean 慢步走, 1 hour and 30 minutes: 60 + 30 = 90 minutes,
		// with type code "2".
		pop.getContentView().findViewById(R.id.txtPopDone).performClick();

		// Saving and uploading finish off the test thread. The check waits until exactly one row
		// exists and its committed flag is 1, which the test reads as uploaded.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return saved().size() == 1 && saved().get(0).getCommited() == 1;
			}
		});
		TbSport saved = saved().get(0);
		assertEquals("2", saved.getTypeCd());
		assertEquals(90, saved.getMinutes());
		// No sensor events ran in this test and the counter started at 0, so a positive, equal
		// count means the exercise itself was turned into steps and added to the day counter.
		assertTrue(StepDetector.CURRENT_STEP_DAY == saved.getStep() && saved.getStep() > 0);
		JSONObject uploaded = store.sports("5001").get(0);
		assertEquals("90", uploaded.getString("value"));
		assertEquals("2", uploaded.getString("sporttypecd"));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so the points broadcast has to be the final one
		// sent.
		assertEquals("5", broadcasts.get(broadcasts.size() - 1).getStringExtra("busiType")); // points

		ListView list = (ListView) home.findViewById(R.id.lvSportAddList);
		assertEquals(1, list.getAdapter().getCount());
		// getView with no recycled view builds a fresh, unattached row, used only to read its
		// texts.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("慢步走", ((TextView) row.findViewById(R.id.sportNameText)).getText().toString());
		// The 90 minutes are expected as 1 hour plus 30 minutes.
		assertEquals("1小时30分钟", ((TextView) row.findViewById(R.id.timeText)).getText().toString());

		row.findViewById(R.id.deleteImage).performClick();
		// Delete asks for confirmation first; the latest dialog's positive button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// The row is expected to be gone from the database as well as from the adapter.
		assertEquals(0, saved().size());
	}
}
