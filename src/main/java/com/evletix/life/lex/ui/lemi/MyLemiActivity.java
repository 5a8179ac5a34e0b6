/*
 * Shows the signed-in user's 乐米 point totals and transactions for one month, filtered to either
 * earned (query type "1") or consumed (query type "2") entries. The month is kept only as the text
 * of lemTime, in the form "yyyy年MM月". Each query turns that text into "yyyy-MM" through queryTime
 * and sends it to the remote "queryJfTrans" method, together with the type for the selected tab.
 * The tab clicks, the month picker and initVariable all send this query, and onSucceed writes the
 * three totals and replaces the list rows. isCheck records which tab is selected, so a later month
 * change or reload keeps the same filter.
 */
package com.evletix.life.lex.ui.lemi;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryJfTransAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryJfTransIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryJfTransOut;
import com.evletix.tp.healthy.dto.out.QueryJfTransOutItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的乐米
 * 
 *
 */
public class MyLemiActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.main_service_list)
    private ListView listView;
    @ViewInject(R.id.lemi_tv_total)
    TextView myLeimiTotal;
    @ViewInject(R.id.lemi_tv)
    TextView myLeimi;
    @ViewInject(R.id.lemi_tv_pay)
    TextView myLeimiPay;

    @ViewInject(R.id.earn_lem)
    TextView earnLem;
    @ViewInject(R.id.consume_lem)
    TextView consumeLem;
    @ViewInject(R.id.lem_time)
    TextView lemTime;

    private QueryJfTransAdapter adapter;

    /**
     * False while the earned tab is selected and true while the consumed tab is; the query type is
     * "1" when false and "2" when true.
     */
    private boolean isCheck;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_my_lemi;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("我的乐米");
    }

    @OnClick(R.id.earn_lem)
    public void earnLemEvent(View view) {
        // The label text, such as "yyyy年5月", becomes "yyyy-5" after both replaces, and queryTime
        // then pads it to "yyyy-05".
        String time = lemTime.getText().toString();
        if (StringUtils.hasText(time)) {
            openQueryJfTeans("1", queryTime(time.replace("年", "-").replace("月", "")));
        }
        // The tab colours change even when the label is empty and no request is sent.
        checkColor(false);
    }

    /**
     * Sets isCheck and greys out the unselected tab (#9b9b9b) while darkening the selected one
     * (#4A4A4A), so the colours always match the stored filter.
     */
    private void checkColor(boolean flag) {
        this.isCheck = flag;
        if (!isCheck) {
            consumeLem.setTextColor(Color.parseColor("#9b9b9b"));
            earnLem.setTextColor(Color.parseColor("#4A4A4A"));//4A4A4A
        } else {
            earnLem.setTextColor(Color.parseColor("#9b9b9b"));
            consumeLem.setTextColor(Color.parseColor("#4A4A4A"));//4A4A4A
        }
    }

    @OnClick(R.id.consume_lem)
    public void consumeLemEvent(View view) {
        String time = lemTime.getText().toString();
        if (StringUtils.hasText(time)) {
            openQueryJfTeans("2", queryTime(time.replace("年", "-").replace("月", "")));
        }
        checkColor(true);
    }

    @OnClick(R.id.lem_time)
    public void lemTimeEvent(View view) {
        // The picker opens on today's date, but only the year and month it returns are used.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(MyLemiActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so it gets +1; the month is not zero-padded here, so
                // May shows as "yyyy年5月" rather than getMonth's "yyyy年05月".
                String chooseDate = new StringBuilder().append(year).append("年")
                        .append((monthOfYear + 1)).append("月").toString();
                if (chooseDate != null) {
                    lemTime.setText(chooseDate);
                    // Keeps the currently selected tab's filter for the new month.
                    String type = "1";
                    if (isCheck) {
                        type = "2";
                    }
                    openQueryJfTeans(type,queryTime(chooseDate.replace("年", "-").replace("月", "")));
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
    
    /**
     * Splits on "-" and, when there are at least two parts, left-pads the month with a single "0"
     * if it is under two characters, then rejoins only the first two parts; "yyyy-5" gives
     * "yyyy-05", "yyyy-12" stays as it is, and text without "-" is returned unchanged.
     */
    private String queryTime (String time){
        
        String[] querytime = time.split("-");
        
        if (querytime.length >= 2) {
            if (querytime[1].length() < 2) {
                querytime[1] = new StringBuilder().append((0)).append(querytime[1])
                        .toString();
            }
            time = new StringBuilder().append(querytime[0]).append("-").append(querytime[1])
                    .toString();
        }
        return time;
    }

    @Override
    public void initVariable() {
        // Sends a request only if the month label already has text; with an empty label nothing is
        // loaded.
        String time = lemTime.getText().toString();
        if (StringUtils.hasText(time)) {
            String type = "1";
            if (isCheck) {
                type = "2";
            }
            openQueryJfTeans(type, queryTime(time.replace("年", "-").replace("月", "")));
        }
    }

    @Override
    public void initObserver() {
        // The list, the default month label and the earned-tab colour are set here; because
        // isCheck starts false, the earned filter is the default.
        adapter = new QueryJfTransAdapter(this);
        listView.setAdapter(adapter);
        lemTime.setText(getMonth());
        lemTime.setTextColor(Color.parseColor("#4A4A4A"));
        earnLem.setTextColor(Color.parseColor("#4A4A4A"));
    }

    /**
     * Builds the request body from the cached user, which must be present because getUser() is
     * dereferenced without a check. A blank type or month leaves that field unset. The reply comes
     * back through this activity's listener methods.
     */
    private void openQueryJfTeans(final String queryType,final String queryTime) {
        
        LenjoyRequest<QueryJfTransIn> requestParam = new LenjoyRequest<>();

        QueryJfTransIn obj = new QueryJfTransIn();
        
        obj.setUserId(dataCache.getUser().getEcsId());
        obj.setUserType(dataCache.getUser().getUserType());
        if (StringUtils.hasText(queryType)) {
            obj.setQueryType(queryType);
        }
        if (StringUtils.hasText(queryTime)) {
            obj.setQueryTime(queryTime);
        } else {
            getMonth();
        }
        
        requestParam.setObj(obj);
        TplRequest request = new TplRequest(this, true, this, RemoteService.appApi, "queryJfTrans",
                requestParam);
        request.execute();
    }

    private String getMonth() {

        // "MM" zero-pads the month, so the initial label already has the form that queryTime
        // expects.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(new Date());
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {

        // The only request this activity sends is queryJfTrans, so the method name is not checked
        // before the cast.
        QueryJfTransOut data = (QueryJfTransOut) response.getObj();

        // A blank amount is shown as "0" rather than as an empty value.
        myLeimiTotal.setText(new StringBuilder("累计可用乐米值：")
                .append(StringUtils.hasText(data.getAmount()) ? data.getAmount() : "0").toString());
        myLeimi.setText(new StringBuilder("当月赚取乐米值：").append(
                StringUtils.hasText(data.getMonthGetAmount()) ? data.getMonthGetAmount() : "0")
                .toString());
        myLeimiPay.setText(new StringBuilder("当月消费乐米值：").append(
                StringUtils.hasText(data.getMonthUesAmount()) ? data.getMonthUesAmount() : "0")
                .toString());

        List<QueryJfTransOutItem> list = data.getJfTransOutItem();

        // A null item list leaves the previous rows on screen; a non-null list, even an empty one,
        // replaces them.
        if (list != null) {
            adapter.clear();
            adapter.addAll(list);
        }

    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }
    
    @OnClick(R.id.lemi_tv_1)
    private void openLmly1(View view){
        
        LoginOut user = dataCache.getUser();
        
        String userKind = "dlr";
        
        // The kind is "dlr" only when a user is cached and its type is not "3"; with no user or a
        // type "3" user, the page is lmzq_kh.html.
        if (!(user != null && !user.getUserType().equals("3"))) {
            userKind = "kh";
        }
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", "file:///android_asset/lmzq_" + userKind + ".html");
		startActivity(intent);
	}
	
    @OnClick(R.id.lemi_tv_2)
    private void openLmly2(View view){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", "file:///android_asset/lmdh.html");
		startActivity(intent);
	}
}
