/*
 * Shows one consultation and its reply, if there is one. initIntent reads the "consultId" extra
 * that MyConsultActivity puts on its intent. initObserver sends that id with the user's id and
 * type in a request named "queryConnectUsTrans". onSucceed fills in the title and content, then
 * shows either the reply block or the no-reply hint.
 */
package com.evletix.life.lex.ui.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryConnectUsTransIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryConnectUsTransOut;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 咨询回复内容查看页面
 * 详情：queryConnectUsTrans调用 查询咨询具体项
 */

public class ConsultReplyActivity extends BaseActivity implements TplRequest.RemoteCallListener{

    /**
     * Id of the consultation to show; it is null if the launching intent has no "consultId" extra,
     * and is then sent as null.
     */
    private String consultId;
    @ViewInject(R.id.consultation_title)
    private TextView consultation_title;//咨询标题文字
    @ViewInject(R.id.consultation_content)
    private TextView consultation_content;//咨询内容文字
    /**
     * Made visible only when the consultation status is anything other than "2".
     */
    @ViewInject(R.id.reply_null)
    private TextView reply_null;//暂无回复提示文字
    @ViewInject(R.id.reply_responseConment)
    private TextView reply_responseConment;//咨询回复文字
    /**
     * Holds the reply text; made visible only when the status is "2".
     */
    @ViewInject(R.id.reply_content)
    private LinearLayout reply_content;//咨询回复控件

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_consult_reply;
        consultId = getIntent().getStringExtra("consultId");
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("咨询回复");
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            public Object call() throws Exception {
                // The request body is built inside call(), so the user and consultId are read when
                // the call runs rather than when initObserver returns.
                final LenjoyRequest<QueryConnectUsTransIn> queryConnectUsTrans = new LenjoyRequest<>();
                QueryConnectUsTransIn in = new QueryConnectUsTransIn();
                LoginOut user = dataCache.getUser();
                // Without a logged-in user the request still goes out, with only consultId set.
                if (user!=null){
                    in.setUserId(user.getEcsId());
                    in.setUserType(user.getUserType());
                }
                in.setConsultId(consultId);
                queryConnectUsTrans.setObj(in);
                return RemoteService.appApi.queryConnectUsTrans(queryConnectUsTrans);
            }
        }, "queryConnectUsTrans");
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
        if("queryConnectUsTrans".equals(method)){
            QueryConnectUsTransOut queryConnectUsTransOut=(QueryConnectUsTransOut) response.getObj();
            // A null payload leaves the page as laid out.
            if(queryConnectUsTransOut!=null){
                consultation_title.setText(queryConnectUsTransOut.getConsultTitle());
                consultation_content.setText(queryConnectUsTransOut.getConsultConment());
                // Status "2" shows the reply block with its text; any other status, null included,
                // shows the no-reply hint. Neither view is hidden here, so the layout sets their
                // starting visibility.
                if("2".equals(queryConnectUsTransOut.getConsultStatus())){
                    reply_content.setVisibility(View.VISIBLE);
                    reply_responseConment.setText(queryConnectUsTransOut.getResponseConment());
                }else{
                    reply_null.setVisibility(View.VISIBLE);
                }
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
