/*
 * Lets the user record a body weight with a date and time, and lists the entries from the past
 * seven days. The scrolling ruler sets the weight through rulerHandler, which writes the shared
 * static mValue and the label. setRuler goes the other way, turning a weight string into ruler
 * positions. The date and time pickers write the shared Calendar dateValue, and the flag set by
 * the date picker decides which times the time picker accepts, keeping the record from falling
 * after the current moment. save checks the input and sends it through WeightNet; taskSuccess
 * either appends a loaded list or, after a save, clears and reloads the list and shows a result
 * dialog.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.record;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.util.Utils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Constants;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.adapter.RecordWeightAdapter;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.login.UserPersonalInfoDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.record.WeightSaveDto;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.record.WeightNet;
import com.norretia.hmp.doctor.diabetes.utils.MyTimePickerDialog;
import com.norretia.hmp.doctor.diabetes.view.common.widget.ruler.Ruler;
import com.norretia.hmp.doctor.diabetes.view.common.widget.ruler.RulerHandler;
import com.norretia.hmp.doctor.diabetes.view.home.HomeActivity;
import com.norretia.hmp.doctor.main.MainApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightRecordFragment extends BaseFragment implements
        NetCallback, View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_myrecord_date)
    private TextView mEtDate;
    @ViewInject(R.id.tv_myrecord_time)
    private TextView mEtTime;
    @ViewInject(R.id.tv_myrecord_weight_value)
    private TextView mEtValue;
    @ViewInject(R.id.lv_myrecord)
    private ListView listView;
    @ViewInject(R.id.txtTitleText)
    private TextView mTvTitle;
    @ViewInject(R.id.ruler_weight)
    private Ruler rulerWeight;

    private Button mBtnZhiDao;

    /**
     * Passed to RecordWeightAdapter in init; taskSuccess changes it and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private List<WeightSaveDto> mList;
    private RecordWeightAdapter addpter;

    /**
     * mDate and mTime hold display text and stay empty until setViewData fills them; checkData
     * treats empty text as a missing field.
     */
    private String mDate = "";
    private String mTime = "";
    private String unit = "kg";
    /**
     * The moment that will be saved. It starts at the time the fragment is created and is changed
     * by both pickers and by tapping a list item.
     */
    private Calendar dateValue = Calendar.getInstance();
    private WeightNet weightNet;
    private AlertDialog typeDialog;
    private LinearLayout mLinearLayoutBack;
    private WeightSaveDto weightSaveDto;
    private WeightListDto weightListDto;
    /**
     * Static, so the value is shared by every instance of this fragment. onDestroy resets it to
     * "50", and the save, range check and ruler all read it.
     */
    private static String mValue = "50";
    /**
     * Starts at 2 because dateValue starts on today's date.
     */
    private int flag = 2;//flag=1 小于当前时间，flag=2等于当前时间，flag=3大于当前时间
    /**
     * Time of the last save request sent, used by save to drop requests less than 2000 ms apart.
     */
    private long lastClickTime = 0;

    /**
     * 保存小数标点后的有效位数.
     */
    private static final int DECIMAL_DIGITS = 1;

    private RulerHandler rulerHandler = new RulerHandler() {
        @Override
        public void markScrollto(int max, int min, float val) {
            float value = max;
            // Turns ruler positions into kilograms as max + (min + val) / 10 + 20; for example max
            // 30, min 5, val 0 gives 30 + 0.5 + 20 = 50.5.
            value = (value + (min + val) / 10) + 20;
            // DECIMAL_DIGITS of 1 builds the pattern "%.1f", so 50.5 becomes "50.5" and the label
            // reads "50.5kg".
            String returnValue = String.format("%." + DECIMAL_DIGITS + "f", value);
            mValue = returnValue;

            mEtValue.setText(returnValue + unit);
        }
    };

    @Override
    protected int getResource() {
        return R.layout.fragment_record_weight_manual;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        mTvTitle.setText("记录我的体重");
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the shared mValue to the ruler half a second after each resume, so the ruler
        // matches the label when the fragment comes back into view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setRuler(mValue);
            }
        }, 500);
    }

    private void init() {
        rulerWeight.setDefaultExtra(50);
        rulerWeight.setRulerHandler(rulerHandler);
        // The list and adapter are created before loadData runs, because taskSuccess adds to them
        // when the list arrives.
        mList = new ArrayList<WeightSaveDto>();
        addpter = new RecordWeightAdapter(baseActivity, mList);
        listView.setAdapter(addpter);
        listView.setOnItemClickListener(this);

        weightNet = new WeightNet();
        // Must be set before loadData, since the results come back only through this callback.
        weightNet.setCallback(this);
        loadData();
        setViewData();
    }

    /**
     * 显示当前的日期、时间和体重.
     */
    private void setViewData() {
        mDate = Constants.DATE_FORMAT_E.format(dateValue.getTime());
        mTime = Constants.TIME_FORMAT_HMA.format(dateValue.getTime());
        mEtDate.setText(mDate);
        mEtTime.setText(mTime);

        // A non-empty weight in the user's profile replaces the current mValue; otherwise the last
        // ruler value (or the default "50") stays.
        UserPersonalInfoDto userPersonalInfoDto = MainApplication.getInstance().getUserBaseInfo();
        if (userPersonalInfoDto != null) {
            String weight = userPersonalInfoDto.getWeight();
            if (weight != null && !"".equals(weight)) {
                mValue = weight;
            }
        }
        mEtValue.setText(mValue + unit);

        // The ruler is scrolled after a 500 ms delay, not at once, like in onResume.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setRuler(mValue);
            }
        }, 500);
    }

    /**
     * 加载体重数据.
     */
    private void loadData() {
        new Date();
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        // Requests the window from seven days ago to today, both formatted with
        // Constants.DATE_FORMAT.
        calendar.add(Calendar.DATE, -7);
        weightNet.getWeightList(Constants.DATE_FORMAT.format(calendar.getTime()), Constants.DATE_FORMAT.format(calendar2.getTime()));
    }

    /**
     * 返回.
     */
    @OnClick(R.id.iv_thisfananimate_back)
    private void back(View v) {
        getActivity().finish();
    }

    /**
     * 主页面
     */
    @OnClick(R.id.iv_myrecord_home)
    public void toHomePage(View v) {
        Intent intent = new Intent(baseActivity, HomeActivity.class);
        startActivity(intent);
        baseActivity.finish();
    }

    /**
     * 保存.
     */
    @OnClick(R.id.btn_myrecord_weight_save)
    private void save(View v) {
        // The 2000 ms check limits only the network request; the points call below runs on every
        // tap that passes checkData.
        if (checkData()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 2000) {
                // The date is sent in DATE_TIME_FORMAT_YMDHM, the same pattern onItemClick uses to
                // parse a stored entry back into dateValue.
                weightNet.saveWeight(
                        Constants.DATE_TIME_FORMAT_YMDHM.format(dateValue
                                .getTime()), mValue, unit);
                lastClickTime = currentTime;
            }
            LoginOut user = TpDataCache.getDataCache().getUser();
            String userType = user.getUserType();
            // User type "3" selects the name "17"; every other type selects "7".
            String jfName = "3".equals(userType) ? "17" : "7";

            Utils.getJfValue(getActivity(), jfName, user.getUserType());
        }

    }

    /**
     * 取消.
     */
    @OnClick(R.id.btn_myrecord_weight_cancel)
    private void cancel(View v) {
        homeActivity.finish();
    }

    /**
     * 选择日期.
     */
    @OnClick(R.id.rl_myrecord_date)
    private void selectDate(View v) {
        DatePickerDialog dateDialog = new DatePickerDialog(
                getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Classifies the chosen date against today from Util: an earlier year, month or
                // day sets flag 1, the same day sets 2, and a later date sets 3 and leaves
                // dateValue unchanged.
                if (year < Util.getYear()) {
                    dateValue.set(Calendar.YEAR, year);
                    dateValue.set(Calendar.MONTH, monthOfYear);
                    dateValue.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    mDate = Constants.DATE_FORMAT_E
                            .format(dateValue.getTime());
                    mEtDate.setText(mDate);
                    flag = 1;
                } else if (year == Util.getYear()) {
                    // monthOfYear from DatePicker counts from 0, so one is added before comparing
                    // it with Util.getMonth().
                    if ((monthOfYear + 1) < Util.getMonth()) {
                        flag = 1;
                        dateValue.set(Calendar.YEAR, year);
                        dateValue.set(Calendar.MONTH, monthOfYear);
                        dateValue.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        mDate = Constants.DATE_FORMAT_E
                                .format(dateValue.getTime());
                        mEtDate.setText(mDate);
                    } else if ((monthOfYear + 1) ==  Util.getMonth()) {
                        if (dayOfMonth < Util.getDay()) {
                            flag = 1;
                            dateValue.set(Calendar.YEAR, year);
                            dateValue.set(Calendar.MONTH, monthOfYear);
                            dateValue.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            mDate = Constants.DATE_FORMAT_E
                                    .format(dateValue.getTime());
                            mEtDate.setText(mDate);
                        } else if (dayOfMonth == Util.getDay()) {
                            flag = 2;
                            dateValue.set(Calendar.YEAR, year);
                            dateValue.set(Calendar.MONTH, monthOfYear);
                            dateValue.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            mDate = Constants.DATE_FORMAT_E
                                    .format(dateValue.getTime());
                            mEtDate.setText(mDate);
                        } else {
                            flag = 3;
                            Util.showToast("不能大于当前日期,请重新设置");
                        }
                    } else {
                        flag = 3;
                        Util.showToast("不能大于当前日期，请重新设置");
                    }
                } else {
                    flag = 3;
                    Util.showToast("不能大于当前日期，请重新设置");
                }

                // After a rejected date the picker widget is reset to the date still held in
                // dateValue.
                if (flag == 3) {
                    view.init(dateValue.get(Calendar.YEAR), dateValue.get(Calendar.MONTH), dateValue.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Each field is set to its own current value, so dateValue stays as it
                            // was and only the label is refreshed.
                            dateValue.set(Calendar.YEAR, dateValue.get(Calendar.YEAR));
                            dateValue.set(Calendar.MONTH, dateValue.get(Calendar.MONTH));
                            dateValue.set(Calendar.DAY_OF_MONTH, dateValue.get(Calendar.DAY_OF_MONTH));
                            mDate = Constants.DATE_FORMAT_E
                                    .format(dateValue.getTime());
                            mEtDate.setText(mDate);
                        }
                    });
                }
            }

        }, dateValue.get(Calendar.YEAR),
                dateValue.get(Calendar.MONTH), dateValue
                .get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
        // Logs the date text from when the dialog opens, before the user picks anything.
        LogUtils.d(mDate);
    }

    /**
     * 选择时间.
     */
    @OnClick(R.id.rl_myrecord_time)
    private void selectTime(View v) {
        MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(
                getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // flag 1 (a past date) accepts any time, flag 2 (today) accepts only times
                        // before now, and flag 3 (a rejected date) refuses every time until a
                        // valid date is chosen.
                        switch (flag) {
                            case 1:
                                dateValue.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                dateValue.set(Calendar.MINUTE, minute);
                                mTime = Constants.TIME_FORMAT_HM
                                        .format(dateValue.getTime());
                                mEtTime.setText(Constants.TIME_FORMAT_HMA
                                        .format(dateValue.getTime()));
                                break;
                            case 2:
                                // hourOfDay is compared with Util.getHonor() first, and the minute
                                // is checked only when the hours are equal.
                                if (hourOfDay < Util.getHonor()) {
                                    dateValue.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    dateValue.set(Calendar.MINUTE, minute);
                                    mTime = Constants.TIME_FORMAT_HM
                                            .format(dateValue.getTime());
                                    mEtTime.setText(Constants.TIME_FORMAT_HMA
                                            .format(dateValue.getTime()));
                                } else if (hourOfDay == Util.getHonor()) {
                                    // An equal minute counts as too late, so on the current hour
                                    // only earlier minutes are accepted.
                                    if (minute < Util.getMin()) {
                                        dateValue.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        dateValue.set(Calendar.MINUTE, minute);
                                        mTime = Constants.TIME_FORMAT_HM
                                                .format(dateValue.getTime());
                                        mEtTime.setText(Constants.TIME_FORMAT_HMA
                                                .format(dateValue.getTime()));
                                    } else {
                                        // In the rejected branches the hour and minute are set to
                                        // their own values, so the time is unchanged and only the
                                        // label is redrawn.
                                        dateValue.set(Calendar.HOUR_OF_DAY, dateValue.get(Calendar.HOUR_OF_DAY));
                                        dateValue.set(Calendar.MINUTE, dateValue.get(Calendar.MINUTE));
                                        mTime = Constants.TIME_FORMAT_HM
                                                .format(dateValue.getTime());
                                        mEtTime.setText(Constants.TIME_FORMAT_HMA
                                                .format(dateValue.getTime()));
                                        Util.showToast("不能大于当前时间，请重新设置");
                                    }
                                } else {
                                    dateValue.set(Calendar.HOUR_OF_DAY, dateValue.get(Calendar.HOUR_OF_DAY));
                                    dateValue.set(Calendar.MINUTE, dateValue.get(Calendar.MINUTE));
                                    mTime = Constants.TIME_FORMAT_HM
                                            .format(dateValue.getTime());
                                    mEtTime.setText(Constants.TIME_FORMAT_HMA
                                            .format(dateValue.getTime()));
                                    Util.showToast("不能大于当前时间，请重新设置");
                                }
                                break;
                            case 3:
                                dateValue.set(Calendar.HOUR_OF_DAY, dateValue.get(Calendar.HOUR_OF_DAY));
                                dateValue.set(Calendar.MINUTE, dateValue.get(Calendar.MINUTE));
                                mTime = Constants.TIME_FORMAT_HM
                                        .format(dateValue.getTime());
                                // mTime gets the TIME_FORMAT_HM text but the label shows
                                // TIME_FORMAT_HMA; checkData only tests mTime for emptiness.
                                mEtTime.setText(Constants.TIME_FORMAT_HMA
                                        .format(dateValue.getTime()));
                                Util.showToast("请先设置正确的日期");
                                break;
                            default:
                                break;
                        }
                    }
                }, dateValue.get(Calendar.HOUR_OF_DAY), dateValue
                .get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * 检查用户录入的数据是否满足条件.
     */
    private boolean checkData() {
        // Fields are checked in the order date, time, weight, and only the first failing one is
        // reported.
        if (TextUtils.equals(mDate, "")) {
            Util.showToast("日期不能为空");
            return false;
        } else if (TextUtils.equals(mTime, "")) {
            Util.showToast("时间不能为空");
            return false;
        } else if (TextUtils.equals(mValue, "")) {
            Util.showToast("体重不能为空");
            return false;
        }else if(!TextUtils.equals(mValue, "")){
            // The range is inclusive: "20" and "150" pass, while "19.9" or "150.1" show the range
            // message.
            float weight = Float.parseFloat(mValue);
            if(weight < 20 || weight > 150){
                Util.showToast("体重范围不正确");
                return false;
            }
        }
        return true;
    }

    private void setAlerDialog(String result) {
        LayoutInflater inflater = baseActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_manual_record_weight,
                (ViewGroup) baseActivity.findViewById(R.id.weight_dialog));
        mLinearLayoutBack = (LinearLayout) layout
                .findViewById(R.id.ll_weight_dialog);
        // Any result other than "0" to "3" keeps the background defined in the dialog layout.
        if (result.equals("0")) {// 0:体重正常 1:体重偏低 2:体重偏高 3:体重高
            mLinearLayoutBack.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.weight_normal));
        } else if (result.equals("1")) {
            mLinearLayoutBack.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.weight_low));
        } else if (result.equals("2")) {
            mLinearLayoutBack.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.weight_small_high));
        } else if (result.equals("3")) {
            mLinearLayoutBack.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.weight_high));
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(baseActivity);
        // The dialog can be closed with back, and tapping its background also dismisses it through
        // the stored typeDialog.
        mBuilder.setCancelable(true);
        mBuilder.setView(layout);
        typeDialog = mBuilder.show();
        mLinearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

    }

    @Override
    public void taskSuccess(Response response) {
        // The response type decides the cast, so overlapping save and list loads are each handled
        // by their own branch.
        if (response instanceof WeightListDto) {
            LogUtils.e("获取列表成功！");
            weightListDto = (WeightListDto) response;
            // Entries are appended, not replaced, so the list must be empty before each load for
            // it to avoid duplicates.
            for (int i = 0; i < weightListDto.getResultList().size(); i++) {
                mList.add((WeightSaveDto) weightListDto.getResultList().get(i));
            }
            addpter.notifyDataSetChanged();
        } else {
            LogUtils.e("保存成功！");
            weightSaveDto = (WeightSaveDto) response;
            LogUtils.e("fani:" + weightSaveDto.getResult());
            // The list is cleared before the reload so the entries already shown are not added a
            // second time.
            mList.clear();
            addpter.notifyDataSetChanged();
            loadData();
            // The save result code picks the dialog background in setAlerDialog.
            setAlerDialog(weightSaveDto.getResult());

        }
    }

    /**
     * Failures are ignored. After a failed save the list is not reloaded.
     */
    @Override
    public void taskError(Response response) {

    }

    /**
     * 查看趋势.
     */
    @OnClick(R.id.question_mark)
    private void lookQuShi(View v) {
        homeActivity.replaceDataFragment(0, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        new WeightSaveDto();
        // Loads the tapped entry's date, weight and unit back into the form so it can be saved
        // again.
        WeightSaveDto mWeightSaveDto = mList.get(position);
        // If the stored date does not parse, the stack trace is printed and dateValue keeps its
        // previous time.
        try {
            dateValue.setTime(Constants.DATE_TIME_FORMAT_YMDHM
                    .parse(mWeightSaveDto.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mValue = mWeightSaveDto.getValue();
        unit = mWeightSaveDto.getUnit();
        // Because setViewData replaces mValue with the profile weight when one is set, the ruler
        // is then scrolled with the entry's own value rather than mValue.
        setViewData();

        setRuler(mWeightSaveDto.getValue());

    }

    private void setRuler(String value) {
        // Splits the weight into its whole part, its tenths digit and the remainder scaled by ten;
        // for "62.5" this gives max 62, min 5 and value2 close to 0.
        Double v = Double.parseDouble(value);
        int max = v.intValue();
        int min = (int) ((v - max) * 10);
        float value2 = (float) (v - max - min * 1.0f / 10) * 10;
        rulerWeight.scrollTo(max, min, value2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared value here means a later instance starts the ruler at 50.
        mValue = "50";
    }
}
