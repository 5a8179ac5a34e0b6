/*
 * Loads a one-day sport trend table into an embedded WebView. afterViews reads an optional "fuid"
 * argument and decides whether anything is loaded at all. When a load is allowed, showHtmlQuShi
 * builds the page address, configures the WebView and starts the load. The address carries a
 * session id only when the viewer's own data is shown. That id comes from the in-memory user or,
 * failing that, from saved preferences, and a progress bar stays visible until the page-finished
 * callback hides it.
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

public class DataSportListFirstFragment extends BaseFragment {

    @ViewInject(R.id.webview)
    private WebView mWebView;
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    /**
     * Id of the user whose data is shown; null or empty means the signed-in or visitor user is
     * shown instead.
     */
    private String fuid;

    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // A missing "fuid" key gives null, which TextUtils.isEmpty treats the same as an empty
        // string.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            // 是否登录
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // Not logged in: load only for a visitor whose saved SESSIONID and UID are both
                // non-empty; otherwise nothing loads and the progress bar is never shown.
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
        HdBsAuthUser cur = mApp.getUser_2();
        String url = "";
        if(TextUtils.isEmpty(fuid)){
            if(cur != null){
                // Day=1 picks the one-day range; the 7- and 30-day list fragments build the same
                // address with a different Day value.
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid="+cur.getUserId()+"&sessionid="+cur.getSessionId()+"&Day=1";
            }else{
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid="+PreferencesUtil.getString("UID")+"&sessionid="+PreferencesUtil.getString("SESSIONID")+"&Day=1";
            }
        }else{
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/trendTable.html?uid="+fuid+"&Day=1";
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The application cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and kept in the
        // app's cache directory.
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
