/*
 * Builds the diet data screen with two selectors. One chooses the view mode, trend chart or list,
 * kept in WHICHTYPE. The other chooses the period: 1, 7 or 30 days. Each mode and period pair maps
 * to one of six child fragments, each created lazily, cached in its own field and swapped into
 * fram_content with the patient id from this fragment's "fuid" argument. Under the mode tabs, an
 * indicator image slides between two half-screen positions; offset and one2twooffset set those
 * positions and currenindex tracks them. The screen opens in trend mode on the 7-day period.
 * Switching mode always returns to the 7-day period.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.diet;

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

/**
 * 每日摄入碳水摄入碳水量趋势
 */
public class DataDietFragment extends BaseFragment {

    @Override
    protected int getResource() {
        return R.layout.data_sugar_frag;
    }

    private DataDietFirstDayFragment mDataDietFirstDayFragment;
    private DataDietSevenDayFragment mDataDietSevenDayFragment;
    private DataDietThirtyDayFragment mDataDietThrityDayFragment;

    private DataDietListFirstFragment mDataListFirstDayFragment;
    private DataDietListSevenFragment mDataListSevenDayFragment;
    private DataDietListThirtyFragment mDataListThrityDayFragment;

    @ViewInject(R.id.txtFirstDay)
    private TextView txtFirstDay;

    @ViewInject(R.id.txtSevenDay)
    private TextView txtSevenDay;

    @ViewInject(R.id.txtThirtyDay)
    private TextView txtThirtyDay;

    @ViewInject(R.id.txtLookQuShi)
    private TextView txtLookQuShi;

    @ViewInject(R.id.txtLookList)
    private TextView txtLookList;

    @ViewInject(R.id.imgData)
    private ImageView imaData;

    @ViewInject(R.id.fram_content)
    private FrameLayout fram_content;

    /**
     * Mode tab the indicator currently sits under, 0 for trend and 1 for list. ChangePosition
     * reads it to pick the animation start point, then updates it.
     */
    private int currenindex = 0;

    /**
     * Horizontal distance in pixels between the indicator's spots under the two mode tabs; it is
     * set in initLayout.
     */
    private int one2twooffset;
    /**
     * Left margin in pixels that centres the indicator bitmap within the first half of the screen.
     */
    private int offset;

    /**
     * Only 0 and 1 select a page in the period handlers; any other value makes a period tap reset
     * the segments without swapping the page.
     */
    private int WHICHTYPE = 0; //0是趋势显示 1是列表

    private String fuid;

    @Override
    protected void afterViews() {
        super.afterViews();
        initLayout();
        initWebData();
    }

    private void initLayout() {

        txtLookQuShi.setTextColor(Color.WHITE);

        // The bitmap is decoded only to measure its width for the indicator maths below.
        Bitmap bmpTabline = BitmapFactory.decodeResource(getResources(),
                R.drawable.fragment_data);

        int screenW;
        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        int bmpW = bmpTabline.getWidth();
        // Worked example: with screenW = 1080 and bmpW = 200, offset = (540 − 200) / 2 = 170 and
        // one2twooffset = 170 × 2 + 200 = 540, which is one half-screen, so the indicator jumps
        // from one tab's centre to the other's.
        offset = (screenW / 2 - bmpW) / 2;
        one2twooffset = offset * 2 + bmpW;

        Matrix matrix = new Matrix();
        // Places the indicator at offset under the first mode tab. The animations in
        // ChangePosition move it relative to this position.
        matrix.postTranslate(offset, 0);
        imaData.setImageMatrix(matrix);
        // fuid must be read here, because afterViews runs initLayout before initWebData and
        // initWebData already builds a child page with it.
        fuid = getArguments().getString("fuid");
    }

    private void initWebData() {
        // Starting state: every period segment is reset, then the 7-day page for the current mode
        // is shown and its segment is highlighted.
        resetBackground(0);
        replaceWhichSevenFragment();
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }

    @OnClick(R.id.txtFirstDay)
    private void txtFirstDay(View v) {
        // The reset must come before the highlight, because resetBackground sets all three
        // segments back to normal and would undo a highlight set earlier.
        resetBackground(0);
        replaceWhichFirstFragment();
        txtFirstDay.setBackgroundResource(R.drawable.segment_left_enter);
    }

    private void replaceWhichFirstFragment() {
        // Picks the 1-day page matching the current mode: the chart page for 0, the list page for
        // 1.
        switch (WHICHTYPE) {
            case 0: //折线图
                replaceDataDietFistDayFragment();
                break;
            case 1: //列表
                replaceListFirstDayFragment();
                break;
        }
    }

    @OnClick(R.id.txtSevenDay)
    private void txtSevenDay(View v) {
        resetBackground(0);
        replaceWhichSevenFragment();
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }

    private void replaceWhichSevenFragment() {
        // Same choice for the 7-day period; it is also the page shown at start.
        switch (WHICHTYPE) {
            case 0: //趋势图
                replacDataDietSevenDayFragment();
                break;
            case 1: //列表
                replaceListSevenDayFragment();
                break;
        }
    }

    @OnClick(R.id.txtThirtyDay)
    private void txtThirtyDay(View v) {
        resetBackground(0);
        replaceWhichThirtyFragment();
        txtThirtyDay.setBackgroundResource(R.drawable.segment_right_enter);
    }

    private void replaceWhichThirtyFragment() {
        // Same choice for the 30-day period.
        switch (WHICHTYPE) {
            case 0: //趋势图
                replacDataDietThirtyDayFragment();
                break;
            case 1: //列表
                replaceListThirtyDayFragment();
                break;
        }
    }

    @OnClick(R.id.txtLookQuShi)
    private void txtLookQuShi(View v) {
        // Switching to trend mode moves the indicator, shows the 7-day chart directly and only
        // then sets WHICHTYPE. The chart method is called by name because the mode-based switch
        // would still see the old mode at this point.
        ChangePosition(0);
        replacDataDietSevenDayFragment();
        resetBackground(0);
        WHICHTYPE = 0;
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }

    @OnClick(R.id.txtLookList)
    private void txtLookList(View v) {
        // The list counterpart: it shows the 7-day list and sets WHICHTYPE to 1, so later period
        // taps pick list pages.
        ChangePosition(1);
        replaceListSevenDayFragment();
        resetBackground(0);
        WHICHTYPE = 1;
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }

    /**
     * 移动图片
     * position
     */
    @SuppressLint("ResourceAsColor")
    public void ChangePosition(int position) {
        // Translation values are deltas from the matrix position set in initLayout. With the
        // example numbers, going list→trend slides from 540 back to 0. Going trend→list runs from
        // 170 to 540. Re-tapping the current tab uses equal start and end values, so the indicator
        // stays where it is.
        Animation animation = null;
        switch (position) {
            case 0: //折线图
                if (currenindex == 1) {
                    animation = new TranslateAnimation(one2twooffset, 0, 0, 0);
                } else if (currenindex == 0) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                }
                break;
            case 1: //列表
                if (currenindex == 0) {
                    animation = new TranslateAnimation(offset, one2twooffset, 0,
                            0);
                } else if (currenindex == 1) {
                    animation = new TranslateAnimation(one2twooffset,
                            one2twooffset, 0, 0);
                }
                break;
        }
        // Tab colours are updated before currenindex changes; they depend only on the new
        // position.
        setBackground(position);
        currenindex = position;
        animation.setFillAfter(true);// true:图片停在动画结束位置
        // The slide lasts 100 ms.
        animation.setDuration(100);
        imaData.startAnimation(animation);
    }

    public void setBackground(int position) {
        // Sets both mode tabs back to the unpressed colour and black text first, so only the
        // chosen tab ends up pressed and white.
        resetBack();
        switch (position) {
            case 0:
                txtLookQuShi.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvpress));
                txtLookQuShi.setTextColor(Color.WHITE);
                break;
            case 1:
                txtLookList.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvpress));
                txtLookList.setTextColor(Color.WHITE);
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
    public void resetBackground(int position) {
        switch (position) {
            case 0:
                txtFirstDay.setBackgroundResource(R.drawable.segment_left_normal);
                txtSevenDay.setBackgroundResource(R.drawable.segment_middle_normal);
                txtThirtyDay.setBackgroundResource(R.drawable.segment_right_normal);
                break;
        }

    }

    public void replaceFragment(int res, Fragment fragment) {
        // Children live in this fragment's child manager. Because the page objects are cached, a
        // replace can re-add an instance that was shown before.
        getChildFragmentManager().beginTransaction()
                .replace(res, fragment).commit();
    }

    private void replaceDataDietFistDayFragment() {
        // Created only on first use and then reused. Its arguments are refreshed with a new bundle
        // before every replace.
        if (null == mDataDietFirstDayFragment)
            mDataDietFirstDayFragment = new DataDietFirstDayFragment();
        mDataDietFirstDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataDietFirstDayFragment);
    }

    private void replacDataDietSevenDayFragment() {
        if (null == mDataDietSevenDayFragment)
            mDataDietSevenDayFragment = new DataDietSevenDayFragment();
        mDataDietSevenDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataDietSevenDayFragment);
    }

    private void replacDataDietThirtyDayFragment() {
        if (null == mDataDietThrityDayFragment)
            mDataDietThrityDayFragment = new DataDietThirtyDayFragment();
        mDataDietThrityDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataDietThrityDayFragment);
    }

    private void replaceListFirstDayFragment() {
        if (null == mDataListFirstDayFragment)
            mDataListFirstDayFragment = new DataDietListFirstFragment();
        mDataListFirstDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataListFirstDayFragment);
    }

    private void replaceListSevenDayFragment() {
        if (null == mDataListSevenDayFragment)
            mDataListSevenDayFragment = new DataDietListSevenFragment();
        mDataListSevenDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataListSevenDayFragment);
    }

    private void replaceListThirtyDayFragment() {
        if (null == mDataListThrityDayFragment)
            mDataListThrityDayFragment = new DataDietListThirtyFragment();
        mDataListThrityDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataListThrityDayFragment);
    }

    /**
     * Holds the most recent bundle made by initUid; each child keeps the bundle it was given.
     */
    private Bundle bundle;

    public Bundle initUid(String fuid) {
        // A new Bundle on each call means no two child pages share an arguments object.
        bundle = new Bundle();
        bundle.putString("fuid", fuid);
        return bundle;
    }
}
