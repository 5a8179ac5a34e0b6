/*
 * Hosts the weight screen: a trend/list switch with a sliding indicator image, plus a
 * one/seven/thirty-day segmented header that swaps a child page into fram_content. WHICHTYPE holds
 * the mode (0 trend chart, 1 list) and decides which of the six child fragments a range tap loads.
 * Switching mode always jumps back to the seven-day range. currenindex tracks the indicator's tab,
 * so ChangePosition can pick where its slide animation starts. Each child is created lazily,
 * reused, and given this fragment's own fuid through initUid before every swap.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.weight;

import android.annotation.SuppressLint;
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

public class DataWeightFragment extends BaseFragment {

    @ViewInject(R.id.fram_content)
    private FrameLayout fram_content;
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

    /**
     * Pixel margin that centres the indicator image in the left half of the screen; set once in
     * initLayout.
     */
    private int offset;
    /**
     * Tab the indicator currently sits under, 0 for trend and 1 for list; ChangePosition reads it
     * to choose the animation's start point, then overwrites it.
     */
    private int currenindex = 0;
    /**
     * Holds the last bundle built by initUid; each call replaces it with a new one.
     */
    private Bundle bundle;


    //3个Frament页面---一天七天三十天
    private DataWeightFirstDayFragment mDataWeightFirstDayFragment;
    private DataWeightSevenDayFragment mDataWeightSevenDayFragment;
    private DataWeightThirtyDayFragment mDataWeightThrityDayFragment;


    //查看列表
    private DataWeightListFirstFragment mDataListFirstDayFragment;
    private DataWeightListSevenFragment mDataListSevenDayFragment;
    private DataWeightListThirtyFragment mDataListThrityDayFragment;
    //从第一个标签滑到第二个标签的偏移量
    private int one2twooffset;
    /**
     * Uid from this fragment's own arguments, forwarded unchanged to every child page.
     */
    private String fuid;

    /**
     * 判断是查看体重趋势还是查看体重列表
     */
    private int WHICHTYPE = 0;


    @Override
    protected int getResource() {
        return R.layout.data_sugar_frag;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // initLayout must run first, because it reads fuid, which initWebData then passes to the
        // first child.
        initLayout();
        initWebData();
    }

    /**
     * 对图片滑动的位置进行处理
     */
    private void initLayout() {
        //设置滑动图片的位置为体重趋势
        txtLookQuShi.setTextColor(Color.WHITE);
        // 获取图片宽度
        int bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.fragment_data).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: a 1080 px wide screen and a 200 px image give offset = (540 - 200) / 2 = 170,
        // so the image is centred in the left half.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量  两个的中间位置
        // With those numbers one2twooffset = 200 + 340 = 540, half the screen width, which is the
        // distance between the two tab centres; integer division can make it a pixel short.
        one2twooffset = bmpW + offset * 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);

        // Places the image at its starting x of offset pixels; later moves are done with view
        // animations, not this matrix.
        imaData.setImageMatrix(matrix);// 设置动画初始位置

        // Null when the caller gave no uid; the children treat null and empty alike.
        fuid = getArguments().getString("fuid");//外面传来的值
    }


    /**
     * 初始化显示七天
     */
    private void initWebData() {
        //初始化--七天
        resetBackground(0);
        // WHICHTYPE is still 0 at this point, so the first page shown is the seven-day trend
        // chart.
        replaceWhichSevenFragment();
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }


    @OnClick(R.id.txtFirstDay)
    private void txtFirstDay(View view) {
        //1.恢复背景
        resetBackground(0);
        //2.替换Fragment
        replaceWhichFirstFragment();
        // The highlight is set after resetBackground has cleared all three segments, so only the
        // tapped segment looks selected.
        txtFirstDay.setBackgroundResource(R.drawable.segment_left_enter);
    }

    //替换一天
    private void replaceWhichFirstFragment() {
        // WHICHTYPE picks the mode: 0 loads the trend chart, 1 the list, and any other value
        // leaves the content unchanged.
        switch (WHICHTYPE) {
            case 0://替换体重一天的走势
                replaceDataWeightFistDayFragment();
                break;
            case 1://替换体重一天的列表
                replaceListFirstDayFragment();
                break;
        }

    }

    @OnClick(R.id.txtSevenDay)
    private void txtSevenDay(View view) {
        //1.恢复背景
        resetBackground(0);
        //2.替换Fragment
        replaceWhichSevenFragment();
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);

    }

    /**
     * 显示头部条框中的哪七天
     */
    private void replaceWhichSevenFragment() {
        // Same dispatch as the one-day case, applied to the seven-day chart and list pair.
        switch (WHICHTYPE) {
            case 0:
                replacDataWeightSevenDayFragment();
                break;
            case 1:
                replaceListSevenDayFragment();
                break;
        }
    }

    @OnClick(R.id.txtThirtyDay)
    private void txtThirtyDay(View view) {
        //1.恢复背景
        resetBackground(0);
        //2.替换Fragment
        replaceWhichThirtyFragment();
        txtThirtyDay.setBackgroundResource(R.drawable.segment_right_enter);
    }


    /**
     * 显示头部条框中的属于三十天
     */
    private void replaceWhichThirtyFragment() {
        switch (WHICHTYPE) {
            case 0:
                replacDataWeightThirtyDayFragment();
                break;
            case 1:
                replaceListThirtyDayFragment();
                break;
        }
    }


    /**
     * 体重趋势
     */
    @OnClick(R.id.txtLookQuShi)
    private void txtLookQuShi(View view) {
        // Whatever range was selected before, switching to trend resets both the child page and
        // the segment highlight to seven days.
        ChangePosition(0);
        //1.切换七天的体重走势
        replacDataWeightSevenDayFragment();
        //2.恢复背景
        resetBackground(0);
        // Set after the swap; the swap calls the trend method directly, so only later range taps
        // read this value.
        WHICHTYPE = 0;
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }


    /**
     * 查看列表
     */
    @OnClick(R.id.txtLookList)
    private void txtLookList(View view) {
        ChangePosition(1);
        //1.切换七天的体重列表
        replaceListSevenDayFragment();
        //2.恢复初始位置
        resetBackground(0);
        // From here on, range taps load list pages instead of chart pages.
        WHICHTYPE = 1;
        txtSevenDay.setBackgroundResource(R.drawable.segment_middle_enter);
    }


    /**
     * Recolours the tabs and slides the indicator with a 100 ms translate animation. The shown
     * callers pass only 0 or 1, the values for which an animation is created. Example: going from
     * list (currenindex 1) back to trend animates x from one2twooffset to 0, relative to the
     * image's laid-out position.
     */
    @SuppressLint("ResourceAsColor")
    public void ChangePosition(int index) {
        Animation animation = null;
        switch (index) {
            case 0:
                if (currenindex == 1) {
                    animation = new TranslateAnimation(one2twooffset, 0, 0, 0);
                } else if (currenindex == 0) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                }
                break;
            case 1:
                if (currenindex == 0) {
                    animation = new TranslateAnimation(offset, one2twooffset, 0, 0);
                } else if (currenindex == 1) {
                    animation = new TranslateAnimation(one2twooffset, one2twooffset, 0, 0);
                }
                break;
            default:
                break;
        }
        // currenindex is overwritten only after the switch above has used the old value to pick
        // the start point.
        setBackground(index);
        currenindex = index;
        // Fill-after keeps the image drawn at its end position, since a view animation does not
        // move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(100);
        imaData.startAnimation(animation);
    }

    /**
     * Clears both tabs through resetBack, then paints only the chosen one pressed with white text;
     * any index other than 0 or 1 leaves both unpressed.
     */
    public void setBackground(int index) {
        resetBack();
        switch (index) {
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


    /**
     * 重置滑动的那些tablayout
     */
    private void resetBack() {
        txtLookQuShi.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvunpress));
        txtLookList.setBackgroundColor(baseActivity.getResources().getColor(R.color.data_tvunpress));
        txtLookQuShi.setTextColor(Color.BLACK);
        txtLookList.setTextColor(Color.BLACK);
    }

    /**
     * 重置背景
     */
    @SuppressLint("ResourceAsColor")
    public void resetBackground(int index) {
        // Only index 0 is handled, and every shown caller passes 0; it returns all three range
        // segments to their normal drawables.
        switch (index) {
            case 0:
                txtFirstDay.setBackgroundResource(R.drawable.segment_left_normal);
                txtSevenDay.setBackgroundResource(R.drawable.segment_middle_normal);
                txtThirtyDay.setBackgroundResource(R.drawable.segment_right_normal);
                break;
        }
    }

    public void replaceFragment(int id, Fragment fragment) {
        // commit() schedules the transaction rather than running it at once; the child in
        // fram_content is replaced by the given fragment.
        getChildFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    //----------------------------------------------体重趋势曲线 -------------------------------------------

    /**
     * 替换一天的体重曲线
     */

    private void replaceDataWeightFistDayFragment() {
        // Each child is created once and then reused; its arguments are set again on every show,
        // so it always receives the current fuid.
        if (mDataWeightFirstDayFragment == null) {
            mDataWeightFirstDayFragment = new DataWeightFirstDayFragment();
        }
        mDataWeightFirstDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataWeightFirstDayFragment);
    }

    /**
     * 替换七天的体重曲线
     */

    private void replacDataWeightSevenDayFragment() {
        if (mDataWeightSevenDayFragment == null) {
            mDataWeightSevenDayFragment = new DataWeightSevenDayFragment();
        }
        mDataWeightSevenDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataWeightSevenDayFragment);
    }

    /**
     * 替换三十天的体重曲线
     */
    private void replacDataWeightThirtyDayFragment() {
        if (mDataWeightThrityDayFragment == null) {
            mDataWeightThrityDayFragment = new DataWeightThirtyDayFragment();
        }
        mDataWeightThrityDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataWeightThrityDayFragment);
    }

    //----------------------------------------------体重列表 -------------------------------------------

    /**
     * 替换一天的体重列表
     */

    private void replaceListFirstDayFragment() {
        if (mDataListFirstDayFragment == null) {
            mDataListFirstDayFragment = new DataWeightListFirstFragment();
        }
        mDataListFirstDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataListFirstDayFragment);
    }


    /**
     * 替换七天的体重列表
     */

    private void replaceListSevenDayFragment() {
        if (mDataListSevenDayFragment == null) {
            mDataListSevenDayFragment = new DataWeightListSevenFragment();
        }
        mDataListSevenDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataListSevenDayFragment);
    }

    /**
     * 替换三十天体重列表
     */
    private void replaceListThirtyDayFragment() {
        if (mDataListThrityDayFragment == null) {
            mDataListThrityDayFragment = new DataWeightListThirtyFragment();
        }
        mDataListThrityDayFragment.setArguments(initUid(fuid));
        replaceFragment(R.id.fram_content, mDataListThrityDayFragment);
    }


    /**
     * 传递的uid
     */
    public Bundle initUid(String fuid) {
        // A new Bundle is built for each call, so children never share one; a null fuid is stored
        // as null.
        bundle = new Bundle();
        bundle.putString("fuid", fuid);
        return bundle;
    }


}
