/*
 * Offers two entries: one opens ServiceTaxContentActivity, and the other opens a partner web page
 * after a one-time consent per user. Consent is stored in shared preferences under self_ plus the
 * user's ecsId, so the dialog appears only until that user agrees once. openThirdParty then
 * fetches an authorization code over HTTP. It opens WebViewActivity with a page chosen by type
 * that carries the code.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.util.LocationUtil;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 税优专享页面
 */
public class ServiceTaxActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    private PublicDialog dialog;
    private SharedPreferences preferences;

    @Override
    public void initIntent() {

        layoutResID = R.layout.activity_service_tax;

        // Holds the per-user consent flags read in onClicGreen and written in showMsg.
        preferences = getSharedPreferences("tple_tple", MODE_APPEND);
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("税优专享");

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    /**
     * 跳转慢病管理服务商页面，首次需用户授权
     */
    @OnClick(R.id.green)
    public void onClicGreen(View v) {
        // Nothing happens when no user is logged in, since the consent key needs the ecsId.
        final LoginOut user = dataCache.getUser();
        if (user != null) {
            // The key is per user, so each account on the device is asked once.
            boolean isCheckedOpenSelfReq = preferences.getBoolean("self_" + user.getEcsId(), false);
            if (!isCheckedOpenSelfReq) {
                showMsg(user);
            } else {
                openThirdParty("1");
            }
        }
    }

    /**
     * Only the confirm button stores consent and continues. Declining just closes the dialog, so
     * the same user is asked again on the next tap.
     */
    private void showMsg(final LoginOut user) {
        dialog = PublicDialog.createDialog(this, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                switch (v.getId()) {
                    case R.id.public_dialog_confirm:
                        // The flag is committed before the code request starts, so consent stays
                        // recorded even if that request later fails.
                        preferences.edit().putBoolean("self_" + user.getEcsId(), true).commit();
                        openThirdParty("1");
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.onWindowFocusChanged(false);
        dialog.setCancelVisibility(true);
        dialog.setTitle("提示");
        String content = "即将为您跳至慢病管理的服务商页面，您是否同意并授权安心健康APP将您的服务必要基本信息（包括姓名、出生日期、性别、身高、体重）提供给该服务商，用于慢病管理服务使用！";
        dialog.setContent(content);
        dialog.setCancleContent("不同意，返回");
        dialog.setConfirmContent("同意");
        dialog.show();
    }

    /**
     * 打开税优内容页面
     */
    @OnClick(R.id.blue)
    public void onClicBlue(View v) {
        Intent intent = new Intent(this, ServiceTaxContentActivity.class);
        startActivity(intent);
    }

    public void openThirdParty(final String type) {
        // A null type does nothing. A type other than 1, 2 or 3 still fetches a code but opens the
        // web view with an empty URL.
        if (type != null) {
            LoginOut user = dataCache.getUser();
            // Without a logged-in user the code request is made with guest as the token.
            String uid = "guest";
            if (user != null) {
                uid = user.getEcsId();
            }
            String appId = "YOUR_HD_APP_ID";
            // Type 3 uses its own third_id, while types 1 and 2 share the default appId.
            if ("3".equals(type)) {
                appId = "YOUR_LINK_APP_ID";
            }
            // 第一步，获取code
            String getCodeUrl = ServerUrl.OAUTH_ADDRESS + "/api/oauth/authorizeIn?response_type=code&client_id=YOUR_CLIENT_ID&third_id="
                    + appId + "&state=xyz&scope=&app_token=" + uid + "&t=" + System.currentTimeMillis();
            // The current time in the t parameter makes every code URL distinct. The GET runs
            // asynchronously and its result arrives in the callback below.
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, getCodeUrl, new RequestCallBack<String>() {
                // A failed request is ignored, so the tap then has no visible result.
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // optString gives an empty string when the JSON has no code field, and the
                        // page still opens with it. A body that is not JSON throws, the catch
                        // below swallows it, and nothing opens.
                        String code = new JSONObject(responseInfo.result).optString("code");
                        Intent intent = new Intent(ServiceTaxActivity.this, WebViewActivity.class);
                        StringBuilder targetUrl = new StringBuilder();
                        if ("3".equals(type)) {
                            // Only type 3 sends a location, and when none is available both
                            // latitude and longitude are sent as 0.
                            BDLocation location = LocationUtil.getInstance(ServiceTaxActivity.this).getLocation();
                            double lat = 0, lng = 0;
                            if (location != null) {
                                lat = location.getLatitude();
                                lng = location.getLongitude();
                            }
                            //第二步，向第三方提供code
                            targetUrl.append("https://wx.consult-partner.example/weixin/interrogation/Index.jsp?checkUser=YOUR_CHECK_USER&userName="
                                    + code + "&lng=" + lng + "&lat=" + lat);
                        } else if ("1".equals(type)) {
                            targetUrl.append("https://records.health-partner.example:9448/hdhealth/html/record/over_index/over_index.html?code="
                                    + code);
                        } else if ("2".equals(type)) {
                            targetUrl.append("https://records.health-partner.example:9443//hdhealth/html/paper/index.html?code="
                                    + code);
                        }
                        // WebViewActivity receives the target page through the url extra.
                        intent.putExtra("url", targetUrl.toString());
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }

            });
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
