/*
 * Hosts the sport data screen. A header offers two modes, trend charts and lists, and three range
 * tabs (first day, seven days, thirty days) swap a child fragment into the content frame. The mode
 * is kept in WHICHTYPE, and each tab handler dispatches on it to one of six lazily created child
 * fragments. Each child is handed the patient uid from this fragment's own arguments. Switching
 * mode always resets the range to seven days and slides an indicator image under the chosen header
 * entry. afterViews measures the indicator and reads the uid before the first fragment is shown.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.sport;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;

/***
 * 运动数据
 * 
 * 
 */
public class DataSportFragment extends BaseFragment {

	@ViewInject(R.id.txtFirstDay)
	private TextView txtFirstDay;

	@ViewInject(R.id.txtSevenDay)
	private TextView txtSevenDay;

	@ViewInject(R.id.txtThirtyDay)
	private TextView txtThirtyDay;

	@ViewInject(R.id.imgData)
	private ImageView imaData;

	@ViewInject(R.id.txtLookQuShi)
	private TextView txtLookQuShi;

	@ViewInject(R.id.fram_content)
	private FrameLayout fram_content;

	@ViewInject(R.id.txtLookList)
	private TextView txtLookList;

	/**
	 * Header position of the indicator: 0 for trends, 1 for list. ChangePosition uses it to pick
	 * where the slide starts.
	 */
	private int currenindex = 0; // 代表当前页面

	/**
	 * Left margin that centres the indicator image in its half of the screen.
	 */
	private int offset; // 动画图片的偏移量
	/**
	 * Distance from the left edge to the indicator's place in the right half: 2 * offset + image
	 * width.
	 */
	private int one2twooffset;

	private int WHICHTYPE = 0;// 0是可视化数据，１是列表数据

	private int screenWidth;

	/**
	 * Child fragments are created on first use and reused afterwards. Each is given fresh
	 * arguments before being swapped in.
	 */
	private DataSportFirstDayFragment mDataSportFirstDayFragment;
	private DataSportSevenDayFragment mDataSportSevenDayFragment;
	private DataSportThirtyDayFragment mDataSportThrityDayFragment;

	private DataSportListFirstFragment mDataListFirstDayFragment;
	private DatasportListSevenFragment mDataListSevenDayFragment;
	private DataSportListThirtyFragment mDataListThrityDayFragment;

	@Override
	protected int getResource() {
		return R.layout.data_sport_frag;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		initLayout();
		initWebData();

	}

	private void initLayout() {
		txtLookQuShi.setTextColor(Color.WHITE);

		// imageview的宽度
		Bitmap bit = BitmapFactory.decodeResource(getResources(),
                R.drawable.fragment_data);
		// The drawable is decoded only to read the indicator's width.
		int bmpw = bit.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 1080 px wide screen and a 100 px image give offset = (540 - 100) / 2 = 220.
		// Then one2twooffset = 2 * 220 + 100 = 540, exactly half the screen.
		offset = ((screenW / 2) - bmpw) / 2;
		one2twooffset = 2 * offset + bmpw;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imaData.setImageMatrix(matrix);

		// Read here because initWebData, called right after, passes fuid on to the first child
		// fragment.
		fuid = getArguments().getString("fuid");
	}

	private void initWebData() {
		// On first display this shows the seven-day trend chart, since WHICHTYPE starts at 0.
		resetBackground(0);
		replaceWhichSevenFragment();
		txtSevenDay.setBackgroundResource(R.drawable.segment_left_enter);
	}

	/*** 第一天 */
	@OnClick(R.id.txtFirstDay)
	private void txtFirstDay(View v) {
		// All three tabs are reset to their normal drawables first, so only the tapped one ends up
		// highlighted.
		resetBackground(0);
		replaceWhichFirstFragment();

		txtFirstDay.setBackgroundResource(R.drawable.segment_left_enter);

	}

	private void replaceWhichFirstFragment() {
		switch (WHICHTYPE) {
		case 0:
			replaceDataSportFistDayFragment();// 显示点击第一天，第一天可视化的
			break;
		case 1:
			replaceListFirstDayFragment();// 显示点击第一天，第一天列表显示 的 界面
			break;
		default:
			break;
		}
	}

	/*** 七天 */
	@OnClick(R.id.txtSevenDay)
	private void txtSevenDay(View v) {
		resetBackground(0);
		replaceWhichSevenFragment();
		txtSevenDay.setBackgroundResource(R.drawable.segment_left_enter);
	}

	private void replaceWhichSevenFragment() {
		switch (WHICHTYPE) {
		case 0:
			replacDataSportSevenDayFragment();// 显示点击第七天，第七天可视化的
			break;
		case 1:
			replaceListSevenDayFragment();// 显示点击第七天，第七天列表显示 的 界面
			break;
		default:
			break;
		}
	}

	/*** 30天 */
	@OnClick(R.id.txtThirtyDay)
	private void txtThirtyDay(View v) {
		resetBackground(0);
		replaceWhichThirtyFragment();
		// The thirty-day tab is the rightmost segment, so it uses the right-hand drawable.
		txtThirtyDay.setBackgroundResource(R.drawable.segment_right_enter);
	}

	// 记录选择的哪个页面
	private void replaceWhichThirtyFragment() {
		switch (WHICHTYPE) {
		case 0:
			replacDataSportThirtyDayFragment();// 显示点击第30天，第30天可视化的
			break;
		case 1:
			replaceListThirtyDayFragment();// 显示点击第30天，第30天列表显示 的 界面
			break;
		default:
			break;
		}
	}

	/**
	 * 查看趋势
	 * 
	 * @param v
	 */
	@OnClick(R.id.txtLookQuShi)
	private void txtLookQuShi(View v) {
		ChangePosition(0);
		replacDataSportSevenDayFragment();

		resetBackground(0);

		// Later range taps dispatch on this value, so they stay in trend mode.
		WHICHTYPE = 0;

		txtSevenDay.setBackgroundResource(R.drawable.segment_left_enter);
	}

	/**
	 * 查看列表
	 * 
	 * @param v
	 */
	@OnClick(R.id.txtLookList)
	private void txtLookList(View v) {

		ChangePosition(1);
		replaceListSevenDayFragment();

		// Switching to the list also returns the range tabs to seven days, matching the fragment
		// just shown.
		resetBackground(0);

		WHICHTYPE = 1;

		txtSevenDay.setBackgroundResource(R.drawable.segment_left_enter);
	}

	/***
	 * 头部页面切换
	 */
	@SuppressLint("ResourceAsColor")
	public void ChangePosition(int id) {
		// Picks the slide from the current header position to the new one. With setFillAfter the
		// indicator stays where the animation ends.
		Animation animation = null;
		switch (id) {
		case 0:
			if (currenindex == 1)
				animation = new TranslateAnimation(one2twooffset, 0, 0, 0);
			else if (currenindex == 0)
				animation = new TranslateAnimation(0, 0, 0, 0);
			break;
		case 1:
			if (currenindex == 0)
				animation = new TranslateAnimation(offset, one2twooffset, 0, 0);
			else if (currenindex == 1)
				animation = new TranslateAnimation(one2twooffset,
						one2twooffset, 0, 0);
			break;
		default:
			break;
		}
		setBackground(id);
		// Recorded only after the animation is chosen, because that choice depends on the previous
		// position.
		currenindex = id;
		animation.setFillAfter(true);
		animation.setDuration(100);
		imaData.startAnimation(animation);
	}

	public void setBackground(int id) {
		// Clears both header entries first so that exactly one is highlighted after the switch.
		resetBack();

		switch (id) {
		case 0:
			txtLookQuShi.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvpress));
			txtLookQuShi.setTextColor(Color.WHITE);
			break;
		case 1:
			txtLookList.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvpress));
			txtLookList.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}

	}

	private void resetBack() {
		txtLookQuShi.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvunpress));
		txtLookList.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvunpress));
		txtLookQuShi.setTextColor(Color.BLACK);
		txtLookList.setTextColor(Color.BLACK);
	}

	@SuppressLint("ResourceAsColor")
	public void resetBackground(int id) {
		// Only case 0 does anything, and every caller here passes 0.
		switch (id) {
		case 0:
			txtFirstDay.setBackgroundResource(R.drawable.segment_left_normal);
			txtSevenDay.setBackgroundResource(R.drawable.segment_left_normal);
			txtThirtyDay.setBackgroundResource(R.drawable.segment_right_normal);

			break;

		default:
			break;
		}
	}

	// 替换指定容器中的fragment
	public void replaceFragment(int res, Fragment fragment) {
		// This uses the child fragment manager, so R.id.fram_content is looked up in this
		// fragment's view hierarchy. commit runs asynchronously.
		getChildFragmentManager().beginTransaction()
				.replace(res, fragment).commit();
	}

	/**
	 * 显示 点击第一天，第一天可视化的
	 */
	private void replaceDataSportFistDayFragment() {
		if (mDataSportFirstDayFragment == null) {
			mDataSportFirstDayFragment = new DataSportFirstDayFragment();
		}
		// Arguments are set again on every swap, built from fuid by initUid.
		mDataSportFirstDayFragment.setArguments(initUid(fuid));
		replaceFragment(R.id.fram_content, mDataSportFirstDayFragment);
	}

	/**
	 * 显示点击第七天，第七天可视化的
	 */
	private void replacDataSportSevenDayFragment() {
		if (mDataSportSevenDayFragment == null) {
			mDataSportSevenDayFragment = new DataSportSevenDayFragment();
		}
		mDataSportSevenDayFragment.setArguments(initUid(fuid));
		replaceFragment(R.id.fram_content, mDataSportSevenDayFragment);
	}

	/**
	 * 显示 点击第30天，第30天可视化的
	 */
	private void replacDataSportThirtyDayFragment() {
		if (mDataSportThrityDayFragment == null) {
			mDataSportThrityDayFragment = new DataSportThirtyDayFragment();
		}
		mDataSportThrityDayFragment.setArguments(initUid(fuid));
		replaceFragment(R.id.fram_content, mDataSportThrityDayFragment);
	}

	/**
	 * 显示 点击第一天，第一天列表显示 的 界面
	 */
	private void replaceListFirstDayFragment() {
		if (mDataListFirstDayFragment == null) {
			mDataListFirstDayFragment = new DataSportListFirstFragment();
		}
		mDataListFirstDayFragment.setArguments(initUid(fuid));
		replaceFragment(R.id.fram_content, mDataListFirstDayFragment);
	}

	/**
	 * 显示点击第七天，第七天列表显示 的 界面
	 */
	private void replaceListSevenDayFragment() {
		if (mDataListSevenDayFragment == null) {
			mDataListSevenDayFragment = new DatasportListSevenFragment();
		}
		mDataListSevenDayFragment.setArguments(initUid(fuid));
		replaceFragment(R.id.fram_content, mDataListSevenDayFragment);
	}

	/**
	 * 显示 点击第30天，第30天列表显示 的 界面
	 */
	private void replaceListThirtyDayFragment() {
		if (mDataListThrityDayFragment == null) {
			mDataListThrityDayFragment = new DataSportListThirtyFragment();
		}
		mDataListThrityDayFragment.setArguments(initUid(fuid));
		replaceFragment(R.id.fram_content, mDataListThrityDayFragment);
	}

	/**
	 * Bundles the uid under the key fuid, the key DataSportFirstDayFragment reads in afterViews.
	 */
	public Bundle initUid(String fuid) {
		Bundle bundle = new Bundle();
		bundle.putString("fuid", fuid);
		return bundle;
	}

	/**
	 * Taken from this fragment's arguments in initLayout and forwarded unchanged to every child
	 * fragment.
	 */
	private String fuid;// 病人的ｕｉｄ
}
