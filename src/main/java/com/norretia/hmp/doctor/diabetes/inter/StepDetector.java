/*
 * Turns accelerometer samples into counted steps and ignores peaks that come closer together than
 * a minimum gap. Each accepted step bumps two static counters, resets the day counter when the
 * date changes, rewrites that day's TbSportDay row for the logged-in user and then notifies
 * StepCounterManager.
 */
package com.norretia.hmp.doctor.diabetes.inter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.Calendar;
import java.util.Date;

/**
 * 计步：加速度传感器的合加速度越过阈值再回落记一步。
 * CURRENT_STEP 是当前10分钟段的步数（StepCounterManager 保存后清零），CURRENT_STEP_DAY 是当天的步数。
 */
public class StepDetector implements SensorEventListener {

	public static int CURRENT_STEP = 0;
	public static int CURRENT_STEP_DAY = 0;

	/** 合加速度阈值 (m/s²) */
	private static final float THRESHOLD = 11.5f;
	/** 两步之间的最短间隔 (ms) */
	private static final long MIN_STEP_INTERVAL = 250;

	private boolean above = false;
	/**
	 * Starting at minus the interval lets a first step at timestamp 0 pass, since 0 − (−250) =
	 * 250.
	 */
	private long lastStepTime = -MIN_STEP_INTERVAL;
	private String dayId;

	public StepDetector(Context context) {
		// 启动保存/上传的定时任务（恢复当天已存的步数）
		StepCounterManager.getInstance();
		dayId = TbSportDay.buildId(new Date());
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events with a null sensor are still processed.
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// At rest the magnitude is about gravity, 9.8, which is below the 11.5 threshold, so only
		// the peak of a stride crosses it.
		float a = (float) Math.sqrt(x * x + y * y + z * z);
		if (a > THRESHOLD) {
			above = true;
		} else if (above) {
			above = false;
			// The timestamp is in nanoseconds, so 3 000 000 000 ns becomes 3000 ms; two peaks 200
			// ms apart count only once.
			long now = event.timestamp / 1000000;// ns -> ms
			if (now - lastStepTime >= MIN_STEP_INTERVAL) {
				lastStepTime = now;
				onStep();
			}
		}
	}

	private void onStep() {
		Date now = new Date();
		String id = TbSportDay.buildId(now);
		if (!id.equals(dayId)) {// 新的一天
			dayId = id;
			CURRENT_STEP_DAY = 0;
		}
		CURRENT_STEP++;
		CURRENT_STEP_DAY++;
		saveStepDay(now);
		StepCounterManager.getInstance().onStep();
	}

	/** 保存当天的步数 */
	private void saveStepDay(Date now) {
		MainApplication app = MainApplication.getInstance();
		HdBsAuthUser user = app.getUser_2();
		// With no logged-in user the counters still rise, but nothing is stored.
		if (user == null) {
			return;
		}
		Calendar day = Calendar.getInstance();
		day.setTime(now);
		Util.clearCalendarHMSS(day);
		TbSportDay sportDay = new TbSportDay();
		sportDay.setId(dayId);
		sportDay.setUserId(user.getUserId());
		sportDay.setDay(day.getTime());
		sportDay.setStep(CURRENT_STEP_DAY);
		app.getDbManager().saveOrUpdateSportDay(sportDay);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
