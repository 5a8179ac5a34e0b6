/*
 * Shows today's step count against a 6000-step goal and a bar chart of steps for the seven days
 * before today. afterViews reads the logged-in user's stored daily records, builds one Sport entry
 * per day (zero steps where no record exists) and hands them to SportBarView. A background thread
 * polls the shared StepDetector.CURRENT_STEP_DAY counter every 300 ms and, when it changes, posts
 * an empty message so the handler refreshes the text and progress bar on the main thread.
 * onDestroy interrupts that thread and drops queued messages. Title bar buttons open an exit
 * confirmation, go home, or swap fragments in the host activity.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSportDay;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.Sport;
import com.norretia.hmp.doctor.diabetes.inter.StepDetector;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.common.widget.SportBarView;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.main.MainApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 记录我的运动
 */
public class SportRecordFragment extends BaseFragment {

	@ViewInject(R.id.contentLinear)
	private ViewGroup contentLinear;
	@ViewInject(R.id.progressBar1)
	private ProgressBar progressBar1;
	@ViewInject(R.id.tvStepCnt)
	private TextView tvStepCnt;

	@ViewInject(R.id.txtTitleText)
	private TextView txtTitleText;
	private SportBarView sportBar;
	/** 返回Dialog */
	private PublicDialog dialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The message carries no data; the handler rereads the shared counter itself.
			tvStepCnt.setText(StepDetector.CURRENT_STEP_DAY + "步");
			// Progress is clamped to the goal, so 7500 steps shows 6000, a full bar, matching the
			// max set in afterViews.
			if (StepDetector.CURRENT_STEP_DAY > TODAT_SPORY_TOTAL) {
				progressBar1.setProgress(TODAT_SPORY_TOTAL);
			} else {
				progressBar1.setProgress(StepDetector.CURRENT_STEP_DAY);
			}
		};
	};
	private Thread thread;
	/**
	 * Daily step goal, used both as the progress bar maximum and as the clamp value in the
	 * handler.
	 */
	private int TODAT_SPORY_TOTAL = 6000;

	private List<TbSportDay> sportDayList;
	private List<Sport> mSports = new ArrayList<Sport>();

	@Override
	protected int getResource() {
		return R.layout.fragment_record_sport;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		txtTitleText.setText("记录我的运动");
		tvStepCnt.setText(StepDetector.CURRENT_STEP_DAY + "步");
		progressBar1.setMax(TODAT_SPORY_TOTAL);
		if (MyUtil.isLogin()) {
			/** 获取近一周数据 */
			Calendar startTime = Calendar.getInstance();
			int dayCnt = 7;
			// If today is the 10th, start becomes the 3rd at midnight and end the 9th at midnight,
			// so the window covers the 3rd to the 9th and excludes today.
			startTime.add(Calendar.DAY_OF_MONTH, -dayCnt);
			Util.clearCalendarHMSS(startTime);
			Calendar endTime = Calendar.getInstance();
			Util.clearCalendarHMSS(endTime);
			endTime.add(Calendar.DAY_OF_MONTH, -1);
			HdBsAuthUser user = MainApplication.getInstance().getUser_2();
			sportDayList = dbManager.getSportDayList(user.getUserId(), startTime.getTime(), endTime.getTime());
			// Builds exactly dayCnt entries in date order, filling gaps with zero so the chart
			// always has seven bars.
			for (int i = 0; i < dayCnt; i++) {
				Calendar time = Calendar.getInstance();
				time.setTime(startTime.getTime());
				time.add(Calendar.DAY_OF_MONTH, i);
				Sport sport = new Sport();
				sport.setLongTime(time.getTimeInMillis());
				int pedometerStep = 0;
				// Records are matched by the id that TbSportDay.buildId derives from the date, not
				// by comparing timestamps.
				TbSportDay sportDay = getSportDayById(time.getTime());
				if(sportDay != null){
					pedometerStep = sportDay.getStep();
				}
				sport.setPedometerStep(pedometerStep);
				mSports.add(sport);
			}
		}
		// Built even when not logged in, in which case mSports is empty.
		sportBar = new SportBarView(baseActivity, mSports);
		addSportBarView();

		// Started only once per fragment instance. The loop exits when interrupted in onDestroy.
		if (thread == null) {
			thread = new Thread() {
				@Override
				public void run() {
					super.run();
					// Starts at 0, so nothing is posted until the counter differs from 0; the
					// initial text is already set in afterViews.
					int temp = 0;
					while (true) {
						try {
							Thread.sleep(300L);
						} catch (InterruptedException e) {
							e.printStackTrace();
							// Interrupting from onDestroy lands here (or on the next sleep if it
							// arrives between sleeps) and ends the loop.
							break;
						}
						if (temp != StepDetector.CURRENT_STEP_DAY) {
							Message msg = new Message();
							temp = StepDetector.CURRENT_STEP_DAY;

							handler.sendMessage(msg);
						} else {
							continue;
						}
					}
				}
			};
			thread.start();
		}
	}

	@Override
	public void onDestroy() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		// Discards messages the thread already queued so none are handled after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void addSportBarView() {
		contentLinear.removeAllViews();
		contentLinear.addView(sportBar.getView());
	}

	@OnClick(R.id.imgTitleBack)
	private void imgTitleBack(View v) {
		showMsg();
	}

	private void goBack() {
		homeActivity.finish();
	}

	private void showMsg() {

		dialog = PublicDialog.createDialog(getActivity(), new PublicDialog.DialogBtnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes for either button; only the confirm button finishes the
				// activity.
				dialog.cancel();
				switch (v.getId()) {
				case R.id.public_dialog_confirm:
					getActivity().finish();
					break;
				default:
					break;
				}
			}
		});

		dialog.onWindowFocusChanged(false);

		dialog.setCancelVisibility(true);

		dialog.setTitle("提示");

		String content = "退出运动将停止计步，您是否确认退出?";

		dialog.setContent(content);

		TextView content_view = (TextView) dialog.findViewById(R.id.dialog_content);
		// The content view lookup may return null, in which case the text keeps its default
		// alignment.
		if (content_view != null) {
			content_view.setGravity(Gravity.CENTER);
		}

		dialog.setCancleContent("取消");

		dialog.setConfirmContent("确定");

		dialog.show();

	}

	@OnClick(R.id.imgTitleHome)
	private void imgTitleHome(View v) {
		Intent intent = new Intent(baseActivity, HomeActivity.class);
		startActivity(intent);
		// The current activity is finished after starting HomeActivity.
		baseActivity.finish();
	}

	@OnClick(R.id.tvTitleBarBtn)
	private void btnData(View v) {
		homeActivity.replaceDataFragment(0,false);
	}

	@OnClick(R.id.btnDetail)
	private void btnDetail(View v) {
		homeActivity.replaceSportRecordAddFragment();
	}
	
	private TbSportDay getSportDayById(Date date){
		// Returns the first record whose id matches the date, or null when the list is empty or
		// nothing matches.
		if(!Util.isEmpty(sportDayList)){
			for(TbSportDay sd : sportDayList){
				String dateId = TbSportDay.buildId(date);
				if(dateId.equals(sd.getId())){
					return sd;
				}
			}
		}else{
			return null;
		}
		return null;
	}

}
