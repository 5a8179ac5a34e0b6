/*
 * Shows an agent's bound customers in a list, with a name search and three running totals. Two
 * remote calls share one listener: load sends the user id, user type and search box text to get
 * the customer list, and openQueryAgentBindNum asks for the totals under the method name
 * "queryAgentBindNum". onSucceed tells the two apart by that name. It fills the count views for
 * the totals and replaces the adapter's rows for any other result. The totals are re-queried in
 * onStart, while the list is first loaded from initObserver.
 */
package com.evletix.life.lex.ui.agent;

import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryBandCustAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryAgentBindNumIn;
import com.evletix.tp.healthy.dto.in.QueryBandCustIn;
import com.evletix.tp.healthy.dto.out.QueryAgentBindNumOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * （我的顾客）
 *定义有查询绑定客户集合的方法【queryBandCust】
 */
public class MyCustomerAcivity extends BaseActivity implements TplRequest.RemoteCallListener {

    @ViewInject(R.id.main_service_list)
    private ListView listView;
    /**
     * Created in initObserver; onSucceed clears and refills it, so it must exist before a list
     * result arrives.
     */
    private QueryBandCustAdapter adapter;
    @ViewInject(R.id.realName)
    TextView realName;//搜索框
    @ViewInject(R.id.head_image)
    TextView head_image;//搜索按钮
    @ViewInject(R.id.count_1)
    TextView count_1;//累计数
    @ViewInject(R.id.count_2)
    TextView count_2;//月累计数
    @ViewInject(R.id.count_3)
    TextView count_3;//日累计数


    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_my_customer_list;
    }

    /***
     * 每次显示时刷新绑定客户累计数
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen refreshes the totals; the list itself
        // is not reloaded here.
        openQueryAgentBindNum();
    }

    @Override
    public void initVariable() {
    }

    /***
     * 页面设置标题
     */
    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("我的客户");
    }

    @Override
    public void initObserver() {
        adapter = new QueryBandCustAdapter(this);
        listView.setAdapter(adapter);
          // Passes null because load never reads its view argument; whatever the search box holds
          // at this point is sent as realName.
          load(null);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the list
        // shrinks rather than being covered.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Bound to the search button and also called directly from initObserver; each call sends a
     * fresh request filtered by the current realName text.
     */
    @OnClick(R.id.head_image)
    private void load(View v) {
        final LenjoyRequest<QueryBandCustIn> params = new LenjoyRequest<>();
        QueryBandCustIn in = new QueryBandCustIn();
        in.setUserId(dataCache.getUser().getEcsId());
        in.setUserType(dataCache.getUser().getUserType());
        in.setRealName(realName.getText().toString());
        params.setObj(in);
        // No method name is given here, unlike openQueryAgentBindNum, so onSucceed does not match
        // this result against "queryAgentBindNum" and handles it in its else branch.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() {
                return RemoteService.appApi.queryBandCust(params);
            }
        });
        request.execute();
    }

    /**
     * 获取绑定客户的累计数
     */
    private void openQueryAgentBindNum() {
        final LenjoyRequest<QueryAgentBindNumIn> params = new LenjoyRequest<>();
        QueryAgentBindNumIn in = new QueryAgentBindNumIn();
        in.setUserId(dataCache.getUser().getEcsId());
        in.setUserType(dataCache.getUser().getUserType());
        params.setObj(in);
        // The trailing name "queryAgentBindNum" is what onSucceed compares against to choose the
        // totals branch.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() {
                return RemoteService.appApi.queryAgentBindNum(params);
            }
        }, "queryAgentBindNum");
        request.execute();
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if ("queryAgentBindNum".equals(method)) {
            QueryAgentBindNumOut out = (QueryAgentBindNumOut) response.getObj();
            // Missing totals fall back to "0"; e.g. a null bindAmount with bindMon "3" shows 累计：0人
            // and 本月新增：3人.
            String amount = out.getBindAmount() == null ? "0" : out.getBindAmount();
            String day = out.getBindDay() == null ? "0" : out.getBindDay();
            String month = out.getBindMon() == null ? "0" : out.getBindMon();
            count_1.setText("累计：" + amount + "人");
            count_2.setText("本月新增：" + month + "人");
            count_3.setText("今日新增：" + day + "人");

        } else {
            // Clearing before addAll makes a new search replace the previous rows instead of
            // appending to them.
            adapter.clear();
            adapter.addAll((List) response.getObj());
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }


}
