/*
 * Lets the user add manual sport records for today while live step totals are displayed.
 * afterViews starts a 300 ms repeating poll that copies StepDetector.CURRENT_STEP_DAY into a
 * capped progress bar, step labels and a calorie label. It also loads today's records from the
 * local database and builds a per-minute step curve on a worker thread, which is handed back to
 * the UI through mHandler. The add button opens a reusable popup with type, hour and five-minute
 * wheels; "done" builds a record ending now, stores it locally, bumps the shared step counter and
 * uploads it. A successful upload marks the record committed and rebuilds the curve. onDestroyView
 * stops the poll.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.adapter.ListSportAdapter;
import com.norretia.hmp.doctor.diabetes.bean.db.TbSport;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.CurvePoint;
import com.norretia.hmp.doctor.diabetes.bean.dto.sport.SportTypeDto;
import com.norretia.hmp.doctor.diabetes.inter.StepDetector;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.record.SportNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.utils.SportTimeTool;
import com.norretia.hmp.doctor.diabetes.utils.SportUtils;
import com.norretia.hmp.doctor.diabetes.view.common.widget.MyNumericWheelAdapter;
import com.norretia.hmp.doctor.diabetes.view.common.widget.SportRecordBarView;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 
 * 添加运动记录界面
 * 
 */
public class SportRecordAddFragment extends BaseFragment {

	/**
	 * Loading indicator for the curve, hidden when the CURVE_STEPS_MSG message arrives.
	 */
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	/**
	 * Daily step progress; its maximum and the clamp in setSportStepValue both use
	 * TODAT_SPORY_TOTAL.
	 */
	@ViewInject(R.id.progressBar1)
	private ProgressBar progressBar1;

	/**
	 * Emptied and refilled with a fresh bar view on every showCurveView call.
	 */
	@ViewInject(R.id.showViewlinear)
	private ViewGroup showViewlinear;
	@ViewInject(R.id.todayKalText)
	private TextView todayKalText;
	@ViewInject(R.id.todaySportValueText)
	private TextView todaySportValueText;
	@ViewInject(R.id.todayStepText)
	private TextView todayStepText;

	@ViewInject(R.id.txtTitleText)
	private TextView txtTitleText;
	@ViewInject(R.id.lvSportAddList)
	private ListView lvSportAddList;

	private ListSportAdapter sportListAdapter;
	/**
	 * All of today's records from the database, including the default type. It is searched by
	 * getSportByTime and extended after a successful upload.
	 */
	private List<TbSport> sportList;
	
	/**
	 * Filled by the worker thread in getSportLineData and read on the UI thread once
	 * CURVE_STEPS_MSG is received.
	 */
	private List<CurvePoint> curveLists = new ArrayList<CurvePoint>();

	/** 曲线数据加载完成 */
	private static final int CURVE_STEPS_MSG = 7;
	/**
	 * Drives the repeating step poll. It is nulled in onDestroyView, and the null check in
	 * initHandlers keeps a second poll loop from starting.
	 */
	private Handler handler;
	
	private final int TODAT_SPORY_TOTAL = 6000;
	/**
	 * One curve point per minute of the day, so 1440 points.
	 */
	private final int MINUTES_OF_DAY = 24 * 60;


	/** 默认运动类型 */
	private static final String DEFAULT_SPORT_TYPE_CD = "0";
	
	/** 运动时间选择Popu */
	private PopupWindow mAddSportPopWin;
	
	/** 修改运动时间的wheelView */
	private WheelView mTypeWheel;
	private WheelView mHourWheel;
	private WheelView mMinuteWheel;
	
	/** 类型List */
	private List<SportTypeDto> mTypeList = new ArrayList<SportTypeDto>();
	
	/** 显示消耗 */
	private double mCaloriesValue;
	/** 刷新曲线的handler */
	private Handler mHandler;
	private SportRecordBarView mSportbarView;
	
	/**
	 * Only the non-default-type records shown in the list; it grows as records are added through
	 * the popup.
	 */
	private List<TbSport> sportAddList = new ArrayList<TbSport>();
	private int mWheelTxtColor;
	private int mWheelTxtSize;

	@Override
	protected int getResource() {
		return R.layout.fragment_record_sport_add;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		txtTitleText.setText("添加运动记录");
		progressBar1.setMax(TODAT_SPORY_TOTAL);
		
		// Must run before getSportLineData, because the worker thread started there sends its
		// result to mHandler.
		initHandlers();
		
		// 初始化记录list的adapter
		getSportList();
		// 获得 运动line数据
		getSportLineData();
		

	}

	/**
	 * 初始化handler
	 * 方法描述
	 */
	@SuppressLint("HandlerLeak")
	private void initHandlers() {
		
		if(handler == null){
			handler = new Handler();
			// The runnable reposts itself every 300 ms and stops only when its callbacks are
			// removed.
			handler.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					setSportStepValue();
					handler.postDelayed(this, 300);
				}
			}, 300);
		}

		
		// Created in afterViews on the UI thread, so handleMessage also runs there and can update
		// views.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				switch(msg.what){
				
					case CURVE_STEPS_MSG:
						
						showCurveView(curveLists);
						progressBar.setVisibility(View.GONE);
						break;
				}
			}
		};
		
	}

	/**
	 * 
	 * 获得运动List(取今天的)
	 *
	 */
	private void getSportList() {

		Calendar today = Calendar.getInstance();
		Util.clearCalendarHMSS(today);
		
		// The end bound is the start of today plus one day minus one minute, which limits the
		// query to today's records only.
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(today.getTime());
		endTime.add(Calendar.DATE, 1);
		endTime.add(Calendar.MINUTE, -1);
		
		sportList = dbManager.getSportList(mApp.getUser_2().getUserId(), today.getTime(), endTime.getTime());
		
		if(!Util.isEmpty(sportList)){
			for(TbSport sport : sportList){
				
				// Default-type records are left out of the list but stay in sportList, so they
				// still appear on the curve.
				if(!DEFAULT_SPORT_TYPE_CD.equals(sport.getTypeCd())){
					sportAddList.add(sport);
				}
			}
		}

		sportListAdapter = new ListSportAdapter(baseActivity, sportAddList);
		lvSportAddList.setAdapter(sportListAdapter);

	}
	
	/**
	 * 
	 * 在子线程中生成今天每分钟的曲线数据
	 *
	 */
	private void getSportLineData() {
		
		// 先清掉当前的线条,指定为空 list
		curveLists.clear();
		// Shows an empty chart immediately while the worker thread builds the real points.
		showCurveView(curveLists);
		// 耗时操作，放在子线程中
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If no user is logged in, the list stays empty, but the message is still sent, so
				// the progress bar is hidden over an empty chart.
				if(MyUtil.isLogin()){
					
					curveLists.clear();
					
					Calendar today = Calendar.getInstance();
					Util.clearCalendarHMSS(today);
					
					for(int i = 0; i < MINUTES_OF_DAY; i++){
						// The first point uses the cleared start time itself, and each later point
						// advances one minute: i = 0 gives 00:00 and i = 1439 gives 23:59.
						if(i > 0){
							today.add(Calendar.MINUTE, 1);
						}

						String timeStr = Constants.TIME_FORMAT_HM.format(today.getTime());
						CurvePoint cp = new CurvePoint();
						cp.setTime(timeStr);
						cp.setLongTime(today.getTimeInMillis());
						
						// A point gets a y value only when a record ends in that minute; all other
						// points keep CurvePoint's default.
						TbSport sport = getSportByTime(today);
						if(sport != null){
							cp.setyPoint(sport.getStep());
						}
						
						curveLists.add(cp);
					}
				}
				mHandler.sendEmptyMessage(CURVE_STEPS_MSG);
			}
		}).start();
	}
	
	/**
	 * 
	 * 通过时间获取结束于该分钟的运动记录
	 *
	 * @param time
	 * @return
	 */
	private TbSport getSportByTime(Calendar time){
		
		if(Util.isEmpty(sportList)){
			return null;
		}
		
		for(TbSport sport : sportList){
			
			Date endTime = sport.getEndTime();
			
			if(endTime != null){
				
				// Both times are compared as year-month-day-hour-minute strings, so seconds are
				// ignored. When several records end in the same minute, the first one in sportList
				// wins.
				String timeStr = Constants.DATE_TIME_FORMAT_YMDHM.format(time.getTime());
				String endTimeStr = Constants.DATE_TIME_FORMAT_YMDHM.format(endTime.getTime());
				
				if(endTimeStr.equals(timeStr)){
					return sport;
				}
			}
		}
		
		return null;
	}

	
	/**
	 * 显示综合曲线图
	 * 方法描述
	 */
	private void showCurveView(List<CurvePoint> curveLists) {

		// 先清除掉该父容器viewGroup中的视图
		showViewlinear.removeAllViews();
		//将当前的 由系统产生的 时间设置为SportTimeTool的currentTime
		SportTimeTool.getInstance().setCurrentTime(System.currentTimeMillis());
		// 创建运动柱状图视图
		mSportbarView = new SportRecordBarView(baseActivity, curveLists);
		// 将新生成的视图加入父容器ViewGroup中
		showViewlinear.addView(mSportbarView.getView());
	}
	
	/**
	 * 
	 * 返回之前的fragment
	 *
	 */
	private void goBack(){
		homeActivity.replaceSportRecordFragment();
	}
	
	/**
	 * 
	 * 步数控制
	 *
	 */
	private void setSportStepValue() {

		// Reads the static counter shared with StepDetector, which the popup's "done" handler also
		// increases.
		int stepDay = StepDetector.CURRENT_STEP_DAY;
		
		// Steps above TODAT_SPORY_TOTAL fill the bar but are not shown as overflow; the text
		// labels still show the true count.
		if (stepDay > TODAT_SPORY_TOTAL){
			progressBar1.setProgress(TODAT_SPORY_TOTAL);
		}else{
			progressBar1.setProgress(stepDay);
		}

		todaySportValueText.setText(String.valueOf(stepDay)+"步");
		todayStepText.setText(String.valueOf(stepDay)+"步");
		
		// Calories are derived from the same step count on every poll.
		mCaloriesValue = SportUtils.calculatePedometerHeat(stepDay);
		todayKalText.setText(String.valueOf(mCaloriesValue)+"kcal");
	}

	@OnClick(R.id.btnAddSport)
	private void btnAddSport(View v){
		
		// The popup, its wheels and mTypeList are built once and then reused on later clicks.
		if (mAddSportPopWin == null) {
			
			//查询出运动类型
			mTypeList = SportUtils.getSportTypeList();

			View popView = layoutInflater(R.layout.pop_wheel3_sport_type, null);
			
			TextView txtDone = (TextView) popView.findViewById(R.id.txtPopDone);
			TextView txtCancel = (TextView) popView.findViewById(R.id.txtPopCancel);
			mTypeWheel = (WheelView) popView.findViewById(R.id.wheel1);
			mHourWheel = (WheelView) popView.findViewById(R.id.wheel2);
			mMinuteWheel = (WheelView) popView.findViewById(R.id.wheel3);
			
			mTypeWheel.setVisibleItems(7);
			mHourWheel.setVisibleItems(7);
			mMinuteWheel.setVisibleItems(7);

			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						// done
					case R.id.txtPopDone:
							
						if(MyUtil.isLogin()){
							int currentItem = mTypeWheel.getCurrentItem();
							// The wheel position indexes mTypeList directly; this works because
							// the type wheel's adapter is built from the same list.
							SportTypeDto sportType = mTypeList.get(currentItem);
							
							String type = sportType.getId() + "";
							
							//获取时间
							int hour = mHourWheel.getCurrentItem();
							// The minute wheel shows steps of five, so its index is multiplied by
							// 5: index 3 becomes 15 minutes.
							int minute = mMinuteWheel.getCurrentItem() * 5;
							
							String chour = hour+"";
							String cminute = minute+"";
							
							// A zero duration shows a toast and returns without dismissing the
							// popup.
							if(chour.equals("0") && cminute.equals("0")){
								Util.showToast("时间不能为空");
								return;
							}
							
							final TbSport sport = new TbSport();
							sport.setUserId(mApp.getUser_2().getUserId());
							
							Calendar startTime = Calendar.getInstance();
							int minutes = hour *60 + minute;
							// The start time is set that many minutes before now and the end time
							// is now. For example, 1 hour 15 minutes gives 75 minutes, so the
							// record starts 75 minutes ago.
							startTime.add(Calendar.MINUTE, -minutes);
							sport.setStartTime(startTime.getTime());
							sport.setEndTime(Calendar.getInstance().getTime());
							sport.setMinutes(minutes);
							
							sport.setTypeCd(type);
							
							//转化
							double steps = SportUtils.getStepsBySportType(sportType, minutes);
							// The step count comes from the sport type and the duration, with the
							// fraction dropped by the int cast.
							sport.setStep((int) steps);
							
							//存储到本地
							dbManager.saveSport(sport);
							
							//增加到List中
							sportAddList.add(sport);
							
							//设置数值
							StepDetector.CURRENT_STEP_DAY += sport.getStep();

							sportListAdapter.notifyDataSetChanged();
							
							//存储到服务器中
							List<TbSport> soprtList = new ArrayList<>();
							soprtList.add(sport);
							
							
							// The committed flag and the curve update happen only on success; a
							// failed upload leaves the locally saved record uncommitted.
							SportNet.saveSport2(soprtList, new NetCallback() {
								
								@Override
								public void taskSuccess(Response res) {
									showSaveDialog();
									
									//修改数据库中 已经同步成功的标示位
									sport.setCommited(1);
									dbManager.updateSport(sport);
									
									//重新加载曲线地图
									if(sportList == null){
										sportList = new ArrayList<TbSport>();
									}
									sportList.add(sport);
									// The new record ends in the current minute, so the rebuilt
									// curve shows it at that point.
									getSportLineData();

									// 增加积分
									LoginOut user = TpDataCache.getDataCache().getUser();
									// The points value requested depends on whether the cached
									// user's type is "3".
									Utils.getJfValue(getActivity(), "3".equals(user.getUserType()) ? "15" : "5", user.getUserType());
								}

								@Override
								public void taskError(Response res) {
								}
							});
						}
							
						// The popup is dismissed after "done" even when no user is logged in and
						// nothing was saved.
						mAddSportPopWin.dismiss();
						break;
					// cancel
					case R.id.txtPopCancel:
						mAddSportPopWin.dismiss();
						break;
					}
				}
			};
			txtDone.setOnClickListener(clickListener);
			txtCancel.setOnClickListener(clickListener);

			mWheelTxtColor = getResources().getColor(R.color.gray_txt_color);
			mWheelTxtSize = 18;
			ArrayWheelAdapter<SportTypeDto> typeWheelAdapter = new ArrayWheelAdapter<SportTypeDto>(baseActivity, mTypeList.toArray(new SportTypeDto[0]));
			
			// Hours range from 0 to 9 and the wheel is cyclic, so scrolling past 9 wraps back to
			// 0.
			NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(baseActivity, 0, 9, "%s 小时");
			
			// Covers 0 to 55 in steps of five, which is 12 items; this matches the ×5 applied to
			// the wheel index.
			MyNumericWheelAdapter minuteWheelAdapter = new MyNumericWheelAdapter(baseActivity, 0, 55, 5, "%s 分钟");
			
			typeWheelAdapter.setTextColor(mWheelTxtColor);
			typeWheelAdapter.setTextSize(mWheelTxtSize);
			
			hourWheelAdapter.setTextColor(mWheelTxtColor);
			hourWheelAdapter.setTextSize(mWheelTxtSize);
			
			minuteWheelAdapter.setTextColor(mWheelTxtColor);
			minuteWheelAdapter.setTextSize(mWheelTxtSize);
			
			mTypeWheel.setViewAdapter(typeWheelAdapter);
			mHourWheel.setViewAdapter(hourWheelAdapter);
			mMinuteWheel.setViewAdapter(minuteWheelAdapter);
			mTypeWheel.setCyclic(true);
			mHourWheel.setCyclic(true);
			mMinuteWheel.setCyclic(true);
			int[] shadowsColors = {0xFFBBBBBB, 0x00DDDDDD, 0x00DDDDDD};
			mTypeWheel.setShadowColor(shadowsColors[0], shadowsColors[1], shadowsColors[2]);
			mHourWheel.setShadowColor(shadowsColors[0], shadowsColors[1], shadowsColors[2]);
			mMinuteWheel.setShadowColor(shadowsColors[0], shadowsColors[1], shadowsColors[2]);
			

			mAddSportPopWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable plus setOutsideTouchable lets a touch outside the popup
			// dismiss it.
			mAddSportPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			mAddSportPopWin.setOutsideTouchable(true);
		}
		
		mAddSportPopWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 
	 * 显示存储记录的 dialog
	 *
	 */
	private void showSaveDialog(){
		
		LayoutInflater inflater = baseActivity.getLayoutInflater();

		// Reuses the weight dialog layout and swaps in the sport success background.
		View layout2 = inflater.inflate(R.layout.dialog_manual_record_weight, (ViewGroup) baseActivity.findViewById(R.id.weight_dialog));
		LinearLayout mLinearLayoutBack = (LinearLayout) layout2.findViewById(R.id.ll_weight_dialog);
		mLinearLayoutBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.sport_add_success));

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(baseActivity);
		mBuilder.setCancelable(true);

		mBuilder.setView(layout2);

		// Tapping the background image dismisses this dialog.
		final AlertDialog typeDialog = mBuilder.show();

		/*
		 * 给背景图片添加监听事件
		 */
		mLinearLayoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeDialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroyView() {
		if(handler != null){
			// Removing all callbacks ends the self-reposting poll, so it stops updating views
			// after they are destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroyView();
	}

	@OnClick(R.id.imgTitleBack)
	private void imgTitleBack(View v) {
		goBack();
	}

	@OnClick(R.id.imgTitleHome)
	private void imgTitleHome(View v){
		// Opens HomeActivity and finishes the host activity, instead of swapping fragments the way
		// goBack does.
		Intent intent = new Intent(baseActivity,HomeActivity.class);
		startActivity(intent);
		baseActivity.finish();
	}

}
