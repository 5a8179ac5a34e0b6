/*
 * Loads a seven-day sport trend chart page into a WebView, either for the viewer or for the user
 * given by the "fuid" argument. afterViews decides whether to load, based on that argument, login
 * state or a saved visitor session. showHtmlQuShi picks where the id and session come from,
 * applies the WebView settings and starts the load. Unlike the list fragments, the address carries
 * no Day parameter. The progress bar is made visible just before loading and hidden by
 * onPageFinished.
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

public class DataSportSevenDayFragment extends BaseFragment {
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
        // Read on every afterViews call, so fuid reflects the current arguments before
        // showHtmlQuShi reads it.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            // 是否登录
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // Without login, only a visitor with non-empty saved SESSIONID and UID gets a
                // page; anyone else sees an empty WebView.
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
            // Own data: user id and session id come from the in-memory user when present, else
            // from preferences.
            if(cur != null){
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/sevenDayTrendChart.html?uid="+cur.getUserId()+"&sessionid="+cur.getSessionId();
            }else{
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/sevenDayTrendChart.html?uid="+PreferencesUtil.getString("UID")+"&sessionid="+PreferencesUtil.getString("SESSIONID");
            }
        }else{
            // Another user's chart is requested by uid alone, with no session id.
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/sport/sevenDayTrendChart.html?uid="+fuid;
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Cache limit is 8 * 1024 * 1024 = 8,388,608 bytes, in the app's cache directory;
        // getActivity() must be attached for this path lookup.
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
