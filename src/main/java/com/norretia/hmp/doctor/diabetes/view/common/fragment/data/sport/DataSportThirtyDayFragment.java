/*
 * Loads a thirty-day sport trend chart page into a WebView, for the viewer or for the user given
 * by the "fuid" argument. afterViews decides whether a load happens at all, and showHtmlQuShi
 * builds the address, configures the WebView and starts loading. Its WebViewClient hides the
 * progress bar when a page finishes. Certificate and load errors go straight to the default
 * handling. Unlike the other fragments in this package, it sets no WebChromeClient.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.sport;

import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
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

public class DataSportThirtyDayFragment extends BaseFragment {
    @ViewInject(R.id.webview)
    private WebView mWebView;
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    private String url;
    private String fuid;

    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        fuid = getArguments().getString("fuid");
        // An empty or missing fuid means the viewer's own data, which needs either a login or a
        // visitor with saved SESSIONID and UID.
        if (TextUtils.isEmpty(fuid)) {
            // 是否登录
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                if (PreferencesUtil.getBoolean("ISVISITOR")) {
                    // Both saved values must be non-empty; if either is empty, showHtmlQuShi is
                    // not called and the WebView stays blank.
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
        // The in-memory user is preferred; the preferences UID and SESSIONID are the fallback when
        // it is null.
        HdBsAuthUser cur = mApp.getUser_2();

        String url = "";
        if (TextUtils.isEmpty(fuid)) {
            if (cur != null) {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/thirtyDayTrendChart.html?uid=" + cur.getUserId() + "&sessionid=" + cur.getSessionId();
            } else {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/thirtyDayTrendChart.html?uid=" + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID");
            }
        } else {
            // A chart for another user is requested by uid only, without a session id, and without
            // a Day parameter in any branch.
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/thirtyDayTrendChart.html?uid=" + fuid;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The application cache may grow to 8 * 1024 * 1024 = 8,388,608 bytes and is placed in the
        // app's cache directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Shown before the load starts; onPageFinished below is the only place that hides it
        // again.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            // Only delegates; no error view is shown, and the progress bar is hidden only by
            // onPageFinished.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.loadUrl(url);
    }
}
