/*
 * Lists the user's consultations, opens a chosen one, or starts a new one. initVariable sends the
 * "queryConnectUsList" request. initObserver sets up the adapter and a "发起" text button in the
 * title bar, and onSucceed refills the adapter or shows the empty hint. The button starts
 * ContaceUsActivity with request code 1001, and the list is fetched again when that screen returns
 * 1002. Tapping a row opens ConsultReplyActivity with that row's consultId.
 */
package com.evletix.life.lex.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryConnectUsListAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryConnectUsListIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryConnectUsListOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 我的咨询
 * openQueryConnectUsList 调用查询咨询投诉集合接口
 * 详情：queryConnectUsList查询咨询投诉集合
 */

public class MyConsultActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    /**
     * Filled by onSucceed and read by the item click to find the tapped row's consultId.
     */
    private QueryConnectUsListAdapter adapter;
    @ViewInject(R.id.consult_null)
    private TextView consult_null;//暂无咨询提示文字
    @ViewInject(R.id.myconsult_list)
    private ListView myconsult_list;//咨询列表-ListView

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_myconsult;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("我的咨询");
    }

    @Override
    public void initVariable() {
        openQueryConnectUsList();
    }

    @Override
    public void initObserver() {
        // The title bar's right text view may be absent from the layout, so it is shown and
        // labelled only when found.
        TextView text = (TextView) findViewById(R.id.tv_top_right);
        if(text!=null){
            text.setVisibility(View.VISIBLE);
            text.setText("发起");
        }

        adapter = new QueryConnectUsListAdapter(this);
        myconsult_list.setAdapter(adapter);
    }

    /**
     * 发起咨询按钮
     */
    @Override
    protected void rightTextView(View v) {
        Intent intent = new Intent(this, ContaceUsActivity.class);
        // Request code 1001 pairs with ContaceUsActivity's result code 1002 in onActivityResult.
        startActivityForResult(intent,1001);
    }

    /**
     * 跳转回复内容查看页面
     */
    @OnItemClick(R.id.myconsult_list)
    private void openmyconsult_list(android.widget.AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,ConsultReplyActivity.class);
        // ConsultReplyActivity reads this extra under the same key in its initIntent.
        intent.putExtra("consultId", adapter.getItem(position).getConsultId());
        MyConsultActivity.this.startActivity(intent);
    }

    /***
     * 调用openQueryConnectUsList方法【查询咨询投诉集合】
     */
    public void openQueryConnectUsList() {
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            public Object call() throws Exception {
                final LenjoyRequest<QueryConnectUsListIn> queryConnectUs = new LenjoyRequest<>();
                QueryConnectUsListIn in = new QueryConnectUsListIn();
                // Built inside call(), so the user is read when the request runs; with no user,
                // the request goes out without ids.
                LoginOut user = dataCache.getUser();
                if (user!=null){
                    in.setUserId(user.getEcsId());
                    in.setUserType(user.getUserType());
                }
                queryConnectUs.setObj(in);
                return RemoteService.appApi.queryConnectUsList(queryConnectUs);
            }
        }, "queryConnectUsList");
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; leaving ContaceUsActivity with the back button sets no result, so
        // the list is not reloaded.
        if(1001==requestCode && 1002==resultCode){
            openQueryConnectUsList();
        }
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if("queryConnectUsList".equals(method)){
            List<QueryConnectUsListOut> QueryConnectUsListOut=(List<QueryConnectUsListOut>) response.getObj();
            // Cleared first so a reload replaces the old rows; a null or empty list leaves the
            // adapter empty and shows the hint instead.
            adapter.clear();
            if(QueryConnectUsListOut!=null&&QueryConnectUsListOut.size()>0){
                myconsult_list.setVisibility(View.VISIBLE);
                adapter.addAll(QueryConnectUsListOut);
            }else{
                consult_null.setVisibility(View.VISIBLE);
            }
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
