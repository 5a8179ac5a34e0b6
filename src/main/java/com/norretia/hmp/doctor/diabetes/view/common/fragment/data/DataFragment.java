/*
 * Builds the "my data" screen, where a radio-group tab bar swaps one of three child pages (weight,
 * diet or sport) into the f_content container. afterViews always sets the title. Only when the
 * network is connected does it wire the tab listener and show the weight page; offline the content
 * area stays empty and the tabs do nothing. Each tab switch creates a new page and gives it a
 * "fuid" argument through initUid. The back arrow hands control to the host activity's
 * sport-record screen.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.data.diet.DataDietFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.data.sport.DataSportFragment;
import com.norretia.hmp.doctor.diabetes.view.common.fragment.data.weight.DataWeightFragment;

/**
 * 主页我的数据
 */
public class DataFragment extends BaseFragment {

    @Override
    protected int getResource() {
        return R.layout.fragment_data;
    }

    @ViewInject(R.id.tab_group)
    private RadioGroup radioGroup;

    @ViewInject(R.id.txtTitleText)
    private TextView txtTitleText;

    @ViewInject(R.id.content)
    private FrameLayout content;

    @ViewInject(R.id.imgTitleBack)
    private ImageView imgTitleBack;

    /**
     * One Bundle is shared by every page built here: initUid rewrites its single "fuid" key and
     * returns this same instance each time.
     */
    private Bundle bundle = new Bundle();

    private DataDietFragment mDataDietFragment;
    private DataWeightFragment mDataWeightFragment;
    private DataSportFragment mDataSportFragment;

    /**
     * Patient id sent to the child pages. It is private and never assigned in this class, so the
     * value sent is null, and the diet pages read an empty id as "show the current account's
     * data".
     */
    private String fuid;

    @Override
    protected void afterViews() {
        super.afterViews();

        // When offline, initView is skipped, so the back arrow is not made visible, no tab
        // listener is set and no page is loaded.
        if (Util.isNetworkConnected()) {
            initView();
        }

        txtTitleText.setText("我的数据");
    }

    @OnClick(R.id.imgTitleBack)
    public void goBack(View v) {
        goBack();
    }

    private void goBack() {
        // Back does not pop a fragment stack; it asks the host activity to show its sport-record
        // screen instead.
        homeActivity.replaceSportRecordFragment();
    }

    /**
     * 初始化View
     */
    private void initView() {

        imgTitleBack.setVisibility(View.VISIBLE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Tab ids do not follow the page order: tab_group_3 is weight, tab_group_1 is diet
                // and tab_group_2 is sport. Checking any other id leaves the current page in
                // place.
                if (checkedId == R.id.tab_group_3) {
                    // 体重
                    replaceWeightFragment();
                } else if (checkedId == R.id.tab_group_1) {
                    // 饮食
                    replaceDietFragment();
                } else if (checkedId == R.id.tab_group_2) {
                    // 运动
                    replaceSportFragment();
                }
            }
        });
        // The first page is loaded directly, because the listener only fires on later check
        // changes and would not show anything at start.
        replaceWeightFragment();
    }

    /**
     * Reads the default display's metrics through the activity's window service and returns its
     * width in pixels, for example 1080 on a 1080×1920 screen.
     */
    public int getScreenPx() {
        WindowManager wm = (WindowManager) baseActivity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void replaceSportFragment() {
        // A new instance is made on every switch, so a page keeps no state between visits to its
        // tab.
        mDataSportFragment = new DataSportFragment();
        mDataSportFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.f_content, mDataSportFragment);
    }

    private void replaceDietFragment() {
        mDataDietFragment = new DataDietFragment();
        mDataDietFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.f_content, mDataDietFragment);
    }

    private void replaceTakeMedicianFragment() {
    }

    private void replaceWeightFragment() {
        mDataWeightFragment = new DataWeightFragment();
        mDataWeightFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.f_content, mDataWeightFragment);
    }

    private void replaceHeBinFragment() {

    }

    private void replaceDataSugarFragment() {
    }

    private void replaceBloodPressFragment() {
    }

    public void replaceFragment(int res, Fragment fragment) {
        // Uses this fragment's child manager, so the pages live and are restored inside it.
        // commit() runs later, not at once.
        getChildFragmentManager().beginTransaction()
                .replace(res, fragment).commit();
    }


    /**
     * Stores fuid under the "fuid" key of the shared bundle and returns that bundle. A null fuid
     * is stored as null, and getString then returns null.
     */
    public Bundle initUid(String fuid) {
        bundle.putString("fuid", fuid);
        return bundle;
    }
}
