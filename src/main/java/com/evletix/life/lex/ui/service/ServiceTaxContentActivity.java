/*
 * A screen for one fixed service title that, when the blue icon is tapped, asks the server which
 * services the current user still qualifies for. The request is tagged "queryCustQual", and that
 * tag is how onSucceed recognises the answer. On success it picks the first returned entry whose
 * service name contains the same prefix as the title. It stores that entry in dataCache and opens
 * ServiceAskForStartActivity with it as the "queryCustQualOut" extra. If no entry matches, it
 * shows a toast saying the service is used up.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryCustQualIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ServiceTaxContentActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    private static boolean isChick;

    @Override
    public void initIntent() {
        // Chooses the screen layout through the layoutResID field inherited from BaseActivity.
        layoutResID = R.layout.activity_service_tax_conten;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("重疾国内专家诊疗服务");
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    /**
     * Bound through the xUtils OnClick annotation, so the method needs no listener set up in code.
     */
    @OnClick(R.id.icon_tplService_blue)
    public void onClicBlue(View view) {
        isCheckSelf();
    }

    /**
     * 判断用户是否已使用过服务
     */
    public void isCheckSelf() {
        LenjoyRequest<QueryCustQualIn> queryCustQualIn = new LenjoyRequest<QueryCustQualIn>();
        QueryCustQualIn obj = new QueryCustQualIn();
        // With no cached user, the request still goes out with a QueryCustQualIn whose user id and
        // type are unset.
        LoginOut user = dataCache.getUser();
        if (user != null) {
            obj.setUserId(user.getEcsId());
            obj.setUserType(user.getUserType());
        }
        queryCustQualIn.setObj(obj);
        // The last argument is the method tag that comes back as the method parameter of onSucceed
        // and onFailed, so it must match the string checked there.
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                // queryCustQualIn is captured by the anonymous RemoteCall, so it must stay
                // effectively final.
                return RemoteService.appApi.queryCustQual(queryCustQualIn);
            }
        }, "queryCustQual");
        request.execute();
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    /**
     * Kept as a field, so it still holds the last matched entry from an earlier tap if a later
     * reply has no match.
     */
    private QueryCustQualOut custQualOut;

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        if ("queryCustQual".equals(method)) {
            // Unchecked cast that relies on this method's reply carrying a list of
            // QueryCustQualOut.
            List<QueryCustQualOut> list = (List<QueryCustQualOut>) response.getObj();
            boolean isJump = false;
            if (list != null && list.size() != 0) {
                /* 返回的服务有多个，循环取出“重疾国内专家诊疗服务”跳转到服务咨询入口界面*/
                for (QueryCustQualOut queryCustQualOut : list) {
                    // indexOf returning anything other than -1 means the name contains the text;
                    // the break makes the first such entry in list order the one used.
                    if (-1 != queryCustQualOut.getServiceName().indexOf("重疾国内")) {
                        isJump = true;
                        dataCache.setQueryCustQualOut(queryCustQualOut);
                        custQualOut = queryCustQualOut;
                        break;
                    }
                }
                if (isJump) {
                    // custQualOut is assigned in the same step that sets isJump, so this check
                    // passes whenever isJump is true.
                    if (custQualOut != null) {
                        Intent intent = new Intent(this, ServiceAskForStartActivity.class);
                        intent.putExtra("queryCustQualOut", custQualOut);
                        dataCache.setQueryCustQualOut(custQualOut);
                        startActivity(intent);
                    }
                    // The return skips the toast below, so the toast is shown for a null list, an
                    // empty list or a list with no matching name.
                    return;
                }
            }
            /* 不能执行else操作 */
            ToastShow("该服务您已使用完！");
        }
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        return false;
    }

}
