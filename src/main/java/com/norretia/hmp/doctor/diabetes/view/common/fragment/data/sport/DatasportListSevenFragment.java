/*
 * Shows the seven-day sport trend table in a WebView for the viewer or for the user named by the
 * "fuid" argument. afterViews gates the load on that argument, a login or a complete visitor
 * session, and then calls showHtmlQuShi. That method builds the address from the chosen id and
 * session source, then enables scripting, DOM storage and an application cache. It starts the load
 * while a progress bar is visible, and onPageFinished hides the bar.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.sport;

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

public class DatasportListSevenFragment extends BaseFragment {
    @ViewInject(R.id.webview)
    private WebView mWebView;
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    private String fuid;

    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // getArguments() must not be null; a missing "fuid" key yields null and is handled like an
        // empty id.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            // 是否登录
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // Visitors need both a saved SESSIONID and UID; otherwise no load starts and the
                // progress bar stays hidden.
                if (PreferencesUtil.getBoolean("ISVISITOR")) {
                    if (!PreferencesUtil.getString("SESSIONID").equals("") && !PreferencesUtil.getString("UID").equals("")) {
                        showHtmlQuShi();
                    }
                }
            }
        } else {
            showHtmlQuShi();
        }
    }

    private void showHtmlQuShi() {
        // cur wins when present; otherwise the saved UID and SESSIONID are used for the viewer's
        // own data.
        HdBsAuthUser cur = mApp.getUser_2();
        String url = "";
        if(TextUtils.isEmpty(fuid)){
            if(cur != null){
                // Day=7 selects the seven-day range of the same table page the 1- and 30-day list
                // fragments load.
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid="+cur.getUserId()+"&sessionid="+cur.getSessionId()+"&Day=7";
            }else{
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid="+PreferencesUtil.getString("UID")+"&sessionid="+PreferencesUtil.getString("SESSIONID")+"&Day=7";
            }
        }else{
            // With fuid set, only uid and Day go into the query; no session id is added.
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid="+fuid+"&Day=7";
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes caps the application cache, which lives in the app's
        // cache directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.loadUrl(url);
    }
}
