/*
 * Loads the weight table page for a thirty-day range (Day=30) into a WebView, sending uid and
 * session id as URL parameters. afterViews takes "fuid" from the arguments that DataWeightFragment
 * sets. A non-empty fuid loads at once. An empty one loads only for a logged-in user, or for a
 * former visitor with non-empty stored SESSIONID and UID. showHtmlQuShi assembles the URL, applies
 * WebView settings and clients, and starts the load.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.weight;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.PreferencesUtil;
import com.norretia.hmp.doctor.diabetes.bean.db.HdBsAuthUser;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;

/**
 * 一目了然
 *
 */
public class DataWeightListThirtyFragment extends BaseFragment {
    @ViewInject(R.id.webview)
    private WebView mWebView;
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    /**
     * Uid chosen by the parent; null or empty means the viewer's own data.
     */
    private String fuid;
    /**
     * Written by showHtmlQuShi just before it is loaded; not read anywhere else.
     */
    private String url;


    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // The parent always sets this bundle through initUid, so getArguments() is non-null when
        // shown from there.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {//表示本人登入
            if (MyUtil.isLogin()) {//表示登入
                showHtmlQuShi();
            } else {//表示未登入
                if (PreferencesUtil.getBoolean("ISVISITOR")) {//表示之前是游客状态
                    // A visitor with either stored value empty gets no page load at all.
                    if (!PreferencesUtil.getString("SESSIONID").equals("") && !PreferencesUtil.getString("UID").equals("")) {
                        showHtmlQuShi();
                    }
                }
            }
        } else {//表示亲伦进入
            showHtmlQuShi();
        }

    }

    private void showHtmlQuShi() {
        HdBsAuthUser user = mApp.getUser_2();
        // For the viewer's own data, the uid and session come from the app user, falling back to
        // preferences when the user object is null.
        if (TextUtils.isEmpty(fuid)) {//表示登入者
            if (user != null) {
                url = "https://app.example:9443/hdhealth/html/diabetes/measure/weight/trendTable.html?uid="
                        + user.getUserId() + "&sessionid=" + user.getSessionId() + "&Day=30";
            } else {//如果是未登入但是选择了游客模式
                url = "https://app.example:9443/hdhealth/html/diabetes/measure/weight/trendTable.html?uid="
                        + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID")
                        + "&Day=30";
            }
        } else {//家后代登入
            // For another uid, only the uid changes; the session id is taken from the app user
            // object, without the preference fallback.
            url = "https://app.example:9443/hdhealth/html/diabetes/measure/weight/trendTable.html?uid="
                    + fuid + "&sessionid=" + user.getSessionId() + "&Day=30";

        }
        WebSettings webSettings = mWebView.getSettings();
        //设置可用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启DOM storage
        //设置缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        //设置缓存路径
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //设置开启缓存
        webSettings.setAppCacheEnabled(true);
        // Hidden again only when onPageFinished fires for the loaded page.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // Day=30 is the only part of the URL that differs from the one- and seven-day list
        // fragments.
        mWebView.loadUrl(url);
    }

}
