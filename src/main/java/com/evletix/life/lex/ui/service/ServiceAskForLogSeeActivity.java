/*
 * Collects search criteria for service records and opens ServiceAskForLogActivity with them. The
 * criteria are a service name, a start and end date picked from calendar dialogs, or both. The
 * date pickers write text into the two date views, and the search button reads that text back. A
 * search needs either a name or both dates, and checkDate then refuses an end before the start or
 * a span of 90 days or more. The customer id and type read from the launching intent in
 * initObserver are forwarded only when both are present.
 */
package com.evletix.life.lex.ui.service;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 服务查询界面
 */
public class ServiceAskForLogSeeActivity extends BaseActivity {

    // 查询条件中的 结束时间
    @ViewInject(R.id.tv_end_date)
    TextView endDate;

    // 查询条件中的 开始时间
    @ViewInject(R.id.tv_start_date)
    TextView startDate;

    // 查询条件中的服务名称
    @ViewInject(R.id.tv_service_name)
    TextView serviceName;

    /**
     * Customer id from the launching intent; it is passed to the results screen only together with
     * customType.
     */
    private String customEcsId;

    private String customType;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_service_ask_for_log_see;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("服务记录查询");
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        // 从intent中获取客户id与类型
        customEcsId = getIntent().getStringExtra("customEcsId");
        customType = getIntent().getStringExtra("customType");

    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    // 日历选择起始日期
    @OnClick(R.id.tv_start_date)
    private void startDateOnClick(View v) {
        // The picker opens on today's date. The chosen date is written as year-month-day, with the
        // zero-based month raised by one and no zero padding, so day 5 of month index 2 is shown
        // with month 3 and day 5. checkDate's lenient yyyy-MM-dd parse still reads this form.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startv, int year, int m, int d) {
                startDate.setText(year + "-" + (m + 1) + "-" + d);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    // 日历选择终止日期
    @OnClick(R.id.tv_end_date)
    private void endDateOnClick(View v) {
        // Works like the start picker, but fills the end date view instead.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startv, int year, int m, int d) {
                endDate.setText(year + "-" + (m + 1) + "-" + d);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /*
     * 空值验证 serviceName 有值，或 startDate 与 endDate 都有值
     */
    @OnClick(R.id.btn_search)
    private void serviceLogCheck(View v) {
        // Blank fields are read as empty strings, and the results screen receives all three extras
        // whichever were filled.
        String mStartDate = startDate.getText().toString();
        String mEndDate = endDate.getText().toString();
        String mServiceName = serviceName.getText().toString();

        /*
         * 验证 服务名称 开始时间与结束时间
         */
        if (!(StringUtils.hasText(mServiceName)) && !(StringUtils.hasText(mStartDate) && StringUtils.hasText(mEndDate))) {
            // Reached when the name is blank and at least one date is missing, so a single date
            // without a name is refused here.
            ToastShow("至少填写一个查询条件!");

        } else if (checkDate()) {

            Intent intent = new Intent(this, ServiceAskForLogActivity.class);
            intent.putExtra("mStartDate", mStartDate);
            intent.putExtra("mEndDate", mEndDate);
            intent.putExtra("mServiceName", mServiceName);
            // Both customer extras must have text; if either is blank, neither is forwarded.
            if (StringUtils.hasText(customEcsId) && StringUtils.hasText(customType)) {
                intent.putExtra("customEcsId", customEcsId);
                intent.putExtra("customType", customType);
            }
            startActivity(intent);
        }
    }

    /**
     * Returns false and shows a toast only when both dates are set and the end is before the start
     * or the span is not under the limit. With one or no date, or text that fails to parse, it
     * returns true and the search goes ahead.
     */
    private boolean checkDate() {
        boolean flag = true;
        Calendar aCalendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String sDate = startDate.getText().toString();
        String eDate = endDate.getText().toString();
        long start;
        long end;
        try {
            if (StringUtils.hasText(sDate) && StringUtils.hasText(eDate)) {
                aCalendar.setTime(df.parse(sDate));
                start = aCalendar.getTimeInMillis();
                aCalendar.setTime(df.parse(eDate));
                end = aCalendar.getTimeInMillis();
                if (start > end) {
                    flag = false;
                    ToastShow("结束时间不能小于开始时间！");
                } else {
                    // The limit is 3 × 30 × 86,400 × 1000 = 7,776,000,000 ms, with the long
                    // multiply keeping the product from overflowing int. The comparison is strict,
                    // so dates 89 days apart pass and dates 90 days apart are refused.
                    if ((end - start) < (3 * 30 * (24 * 60 * 60) * 1000L)) {
                        flag = true;
                    } else {
                        flag = false;
                        ToastShow("时间最大跨度最大为90天！");
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure counts as valid, so unparsable date text does not block the search.
            flag = true;
        }
        return flag;
    }

}
