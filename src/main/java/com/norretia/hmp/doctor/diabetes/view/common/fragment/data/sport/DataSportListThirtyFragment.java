/*
 * Shows the 30-day sport trend table in a WebView, either for the viewer or for a user named by
 * the "fuid" argument. afterViews calls showHtmlQuShi only when it finds that argument, a
 * logged-in user or a complete visitor session. showHtmlQuShi assembles the address and enables
 * scripting, DOM storage and an application cache. It then starts loading, with a progress bar
 * that the WebViewClient hides once the page finishes.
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

public class DataSportListThirtyFragment extends BaseFragment {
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
        // getArguments() has to be non-null here, so the fragment must be created with an
        // arguments bundle.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            // 是否登录
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // Visitor path: both stored values must be non-empty strings before a load is
                // attempted; a visitor without them gets a blank page.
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
        // cur takes priority; the UID and SESSIONID from preferences are used only when no
        // in-memory user exists.
        HdBsAuthUser cur = mApp.getUser_2();
        String url = "";
        if (TextUtils.isEmpty(fuid)) {
            if (cur != null) {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid=" + cur.getUserId() + "&sessionid=" + cur.getSessionId() + "&Day=30";
            } else {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid=" + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID") + "&Day=30";
            }
        } else {
            // Day=30 selects the range; for fuid "42" the query ends in uid=42&Day=30, with no
            // session id for another user's id.
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid=" + fuid+ "&Day=30";
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes is the cache limit, stored under the application's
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
