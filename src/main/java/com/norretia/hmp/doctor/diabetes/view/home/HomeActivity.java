/*
 * Main screen: a bottom bar with three tab images switches one content frame between the record,
 * consultation and data pages, and public replace methods place further pages into the same frame.
 * Record, weight, sport, diet and my-diet fragments are cached in fields and reused, while the
 * other pages are rebuilt on every call. Pages opened from the record area hide the bottom bar,
 * and within this class only replaceRecordFragment shows it again. Diet, sport, weight and the
 * consultation tab first require MyUtil.checkLogin to pass. A step counter service is started
 * during setup, and its RUNNING flag is cleared on destroy.
 */
package com.norretia.hmp.doctor.diabetes.view.home;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseActivity;
import com.norretia.hmp.doctor.diabetes.service.StepCounterService;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.constult.ConstultFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.constult.ConstultQuestionFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.constult.ConsultHotDtlFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.data.DataFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.record.MyDietRecordFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.record.RecordDietFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.record.RecordFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.record.SportRecordAddFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.record.SportRecordFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.record.WeightRecordFragment;

/**
 * 项目的首页，核心
 * 
 *
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
	@ViewInject(R.id.bottom_navigation)
	private LinearLayout bottomNav;
	@ViewInject(R.id.imgTabRecord)
	private ImageView imgTabRecord;
	@ViewInject(R.id.imgTabConstult)
	private ImageView imgTabConstult;
	@ViewInject(R.id.imgTabData)
	private ImageView imgTabData;

	public static int index;
	public static boolean flag;

	private RecordFragment mRecordFragment;
	private ConstultFragment mConstultFragment;
	private ConstultQuestionFragment mConstultQuestionFragment;
	private RecordDietFragment mRecordDietFragment;// 记录饮食

	private DataFragment mDataFragment;// 数据管理
	private ConsultHotDtlFragment consultHotDtlFragment;
	private SportRecordFragment mSportRecordFragment;
	private SportRecordAddFragment mSportRecordAddFragment;
	private WeightRecordFragment mRecordWeightFragment;
	private HomeActivity mHomeActivity;
	private Intent stepServiceIntent;
	/**
	 * Launch selector read from the "item" extra during setup.
	 */
	public int item;
	public int parentDnurseExtTestFragment = 0;
	private MyDietRecordFragment myDietRecordFragment; // 我的饮食


	@Override
	protected void afterViews() {
		super.afterViews();
		replaceRecordFragment();

		// 开启计步器服务
		stepServiceIntent = new Intent(mThis, StepCounterService.class);
		// Started on every afterViews pass; the intent is kept in stepServiceIntent.
		startService(stepServiceIntent);
		// A missing "item" extra counts as -1, so a plain launch keeps the record page placed
		// just above, with its navigation bar. So does a failed login check.
		item = getIntent().getIntExtra("item", -1);
		// Example: item 1 with a passing login check replaces the record page with the sport page
		// and hides the bar. Any value other than 0, 1 or 2 leaves the record page in place.
		if (item == 0) {
			replaceDietFragment();
		} else if (item == 1) {
			replaceSportRecordFragment();
		} else if (item == 2) {
			replaceWeightFragment();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StepCounterService.RUNNING = false;
	}

	@OnClick(R.id.imgTabRecord)
	public void imgTabRecord(View view) {
		// 先重置图标
		resetTabImages();
		imgTabRecord.setImageResource(R.drawable.tab_record_press);

		replaceRecordFragment();
	}

	@OnClick(R.id.imgTabConstult)
	private void imgTabCoustult(View view) {

		// Returning before the icons are reset means a failed check leaves the previous tab
		// highlighted and the page unchanged.
		if (!MyUtil.checkLogin(mThis)) {
			return;
		}

		// 先重置图标
		resetTabImages();
		imgTabConstult.setImageResource(R.drawable.tab_constult_press);

		replaceConstultFragment();
	}

	@OnClick(R.id.imgTabData)
	private void imgTabData(View view) {
		// 先重置图标
		resetTabImages();
		imgTabData.setImageResource(R.drawable.tab_data_press);

		// The tab always opens the data page with index 0 and flag false; other callers can pass
		// other values.
		replaceDataFragment(0, false);
	}

	/**
	 * 记录主页面
	 */
	public void replaceRecordFragment() {
		// Reusing the cached instance keeps one record fragment alive across tab switches.
		if (mRecordFragment == null) {
			mRecordFragment = new RecordFragment();
		}
		// Restores the bar that the diet, sport, weight and my-diet pages hide.
		showNavigationBar();
		replaceFragment(R.id.content_frame, mRecordFragment);
	}

	/**
	 * 体重纪录页面
	 */
	public void replaceWeightFragment() {
		// The check runs before anything changes, so a failure keeps the current page and bar as
		// they are.
		if (!MyUtil.checkLogin(mThis)) {
			return;
		}

		if (mRecordWeightFragment == null) {
			mRecordWeightFragment = new WeightRecordFragment();
		}

		replaceFragment(R.id.content_frame, mRecordWeightFragment);
		hideNavigationBar();
	}

	/**
	 * 咨询主页面
	 */
	public void replaceConstultFragment() {
		// Rebuilt on every call, unlike the cached record fragment.
		mConstultFragment = new ConstultFragment();
		replaceFragment(R.id.content_frame, mConstultFragment);
	}

	/**
	 * 首页热点问题详情
	 * 
	 * @param informationId
	 */
	public void replaceConstultHotQuestionDtlFragment(String informationId) {
		consultHotDtlFragment = new ConsultHotDtlFragment();
		Bundle bundle = new Bundle();
		bundle.putString("informationId", informationId);
		consultHotDtlFragment.setArguments(bundle);
		replaceFragment(R.id.content_frame, consultHotDtlFragment);
	}

	/**
	 * 咨询问题, 咨询小助手页面
	 */
	public void replaceConstultQuestionFragment() {
		mConstultQuestionFragment = new ConstultQuestionFragment();
		replaceFragment(R.id.content_frame, mConstultQuestionFragment);
	}

	/**
	 * 运动纪录页面
	 */
	public void replaceSportRecordFragment() {

		if (!MyUtil.checkLogin(mThis)) {
			return;
		}

		if (mSportRecordFragment == null) {
			mSportRecordFragment = new SportRecordFragment();
		}

		replaceFragment(R.id.content_frame, mSportRecordFragment);
		hideNavigationBar();
	}
	
	/**
	 * 运动纪录新添界面·
	 */
	public void replaceSportRecordAddFragment() {
		// A fresh add page each time, unlike the cached sport record page.
		mSportRecordAddFragment = new SportRecordAddFragment();
		replaceFragment(R.id.content_frame, mSportRecordAddFragment);
		hideNavigationBar();
	}

	/**
	 * 恢复tab图片
	 */
	private void resetTabImages() {
		// All three icons are reset before the caller marks one pressed, so only one tab looks
		// selected.
		imgTabRecord.setImageResource(R.drawable.tab_record_normal);
		imgTabConstult.setImageResource(R.drawable.tab_constult_normal);
		imgTabData.setImageResource(R.drawable.tab_data_normal);
	}

	/**
	 * 数据页面
	 */
	public void replaceDataFragment(int index, boolean flag) {
		// A new fragment per call lets arguments be set before it is added. The parameters shadow
		// the static index and flag fields, which stay untouched. Example: replaceDataFragment(2,
		// true) gives a bundle with index 2 and flag true.
		mDataFragment = new DataFragment();
		Bundle params = new Bundle();
		params.putInt("index", index);
		params.putBoolean("flag", flag);
		mDataFragment.setArguments(params);
		replaceFragment(R.id.content_frame, mDataFragment);
	}

	/**
	 * 记录饮食页面
	 */
	public void replaceDietFragment() {

		if (!MyUtil.checkLogin(mThis)) {
			return;
		}

		if (mRecordDietFragment == null) {
			mRecordDietFragment = new RecordDietFragment();
		}

		replaceFragment(R.id.content_frame, mRecordDietFragment);
		hideNavigationBar();
	}

	/**
	 * 我的饮食记录页面
	 */
	public void replaceMyDietFragment() {
		// Unlike replaceDietFragment, this page has no login check.
		if (myDietRecordFragment == null) {
			myDietRecordFragment = new MyDietRecordFragment();
		}

		replaceFragment(R.id.content_frame, myDietRecordFragment);
		hideNavigationBar();
	}

	/**
	 * Looks up by id the same view that is injected into bottomNav.
	 */
	public void hideNavigationBar() {
		(findViewById(R.id.bottom_navigation)).setVisibility(View.GONE);
	}

	public void showNavigationBar() {
		(findViewById(R.id.bottom_navigation)).setVisibility(View.VISIBLE);
	}

	public NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private int notifyId = 100;
	public int count;
	
}
