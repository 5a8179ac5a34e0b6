/*
 * Moves step counts from StepDetector's static counters into local sport records and uploads the
 * uncommitted ones to the server. The singleton is built when the class is first used. Its
 * constructor seeds the day total from today's stored TbSportDay, runs saveStep once, then repeats
 * saveStep every minute on a Handler. Near the end of each ten-minute block, a tick stores the
 * pending steps as a TbSport row and zeroes the counter. In the first minutes of the listed hours,
 * a tick sends every uncommitted row and marks the rows committed on success.
 */
package com.norretia.hmp.doctor.diabetes.inter;

import android.os.Handler;

import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.db.DBManager;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.record.SportNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepCounterManager {

	private static final StepCounterManager instance = new StepCounterManager();

	private Handler mHandlerInterval;
	/**
	 * Timer period in milliseconds, one minute.
	 */
	private long interval = 60 * 1000;
	private int saveInterval = 10;// 每10分钟 保存一次

	/**
	 * 需要提交到服务器的 小时
	 */
	private Integer saveToServerInterval[] = { 10, 20 };

	private StepCounterManager() {
		// A Handler built without a Looper binds to the Looper of the thread that first touches
		// this class, so every tick runs on that thread.
		mHandlerInterval = new Handler();
		if (MyUtil.isLogin()) {
			MainApplication mMainApplication = MainApplication.getInstance();
			DBManager dbManager = mMainApplication.getDbManager();
			String id = TbSportDay.buildId(new Date());
			TbSportDay tsd = dbManager.getSportDayById(id);
			if (tsd != null) {
				// Seeds the day total from the stored record for today, so the count continues
				// from that value.
				StepDetector.CURRENT_STEP_DAY = tsd.getStep();
			}
		}
		// Saves once at once, then on every later tick.
		saveStep();
		mHandlerInterval.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reposts itself before saving, so the next tick is queued one interval after this
				// one starts.
				mHandlerInterval.postDelayed(this, interval);
				saveStep();
			}
		}, interval);
	}

	public static StepCounterManager getInstance() {
		return instance;
	}

	public void onStep() {

	}

	private void saveStep() {
		if (MyUtil.isLogin()) {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int miniute = calendar.get(Calendar.MINUTE);
			MainApplication mMainApplication = MainApplication.getInstance();
			final DBManager dbManager = mMainApplication.getDbManager();
			HdBsAuthUser user = mMainApplication.getUser_2();
			final String userId = user.getUserId();
			// True at minutes 9, 19, …, 59; for minute 9, (9 + 1) % 10 == 0.
			if ((miniute + 1) % saveInterval == 0) {
				if (StepDetector.CURRENT_STEP > 0) {
					TbSport tbSport = new TbSport();
					tbSport.setUserId(userId);
					Calendar calendar2 = Calendar.getInstance();
					// Start time is now minus 9 minutes. For example, an end of 10:09 gives a
					// start of 10:00, which covers the ten-minute block.
					calendar2.add(Calendar.MINUTE, -saveInterval + 1);
					tbSport.setStartTime(calendar2.getTime());
					tbSport.setEndTime(calendar.getTime());
					tbSport.setMinutes(saveInterval);//保存10分钟的数据
					tbSport.setStep(StepDetector.CURRENT_STEP);
					dbManager.saveSport(tbSport);// 保存到数据库
					// Reset after saving, so the next block starts counting from zero.
					StepDetector.CURRENT_STEP = 0;
				}
			}
			// A boxed Integer array, so contains(hour) compares the autoboxed hour with equals.
			final List<Integer> asList = Arrays.asList(saveToServerInterval);
			// Minutes 0, 1 and 2 all qualify, so up to three ticks per listed hour can send. A
			// finished upload marks the rows committed, so later ticks in the window find nothing
			// new.
			if (asList.contains(hour) && miniute < 3) {// 每天的10点 20点 存储到服务器
				// Picks the rows whose committed flag is 0; success sets them to 1.
				final List<TbSport> sportList = dbManager.getSportListByCommited(userId, 0);
				if (!Util.isEmpty(sportList)) {
					SportNet.saveSport2(sportList, new NetCallback() {

						@Override
						public void taskSuccess(Response result) {
							// Marks only the list that was sent, so rows saved while the request
							// was in flight stay uncommitted.
							dbManager.updateSportCommit(sportList, 1);
						}

						@Override
						public void taskError(Response result) {

						}
					});
				}
			}
		}

	}

}
