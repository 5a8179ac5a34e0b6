/*
 * Shows a one-day weight trend chart by loading a web page into a WebView, with the user id and
 * session id sent as query parameters. afterViews reads the "fuid" argument that
 * DataWeightFragment sets through initUid, and decides whether to load anything. A non-empty fuid
 * always loads. An empty one loads only for a logged-in user, or for a former visitor whose stored
 * SESSIONID and UID are both non-empty. showHtmlQuShi then builds the URL, configures the WebView
 * and starts the load.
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
public class DataWeightFirstDayFragment extends BaseFragment {
    /**
     * Filled from the layout through the ViewInject annotation; this class first touches it in
     * afterViews.
     */
    @ViewInject(R.id.webview)
    private WebView mWebView;
    /**
     * Rebuilt on every showHtmlQuShi call and read only by the loadUrl call at its end.
     */
    private String url;
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;

    /**
     * Uid passed in by the parent; null and empty are treated alike by TextUtils.isEmpty and mean
     * the page is for the app's own user or visitor.
     */
    private String fuid;


    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // getArguments() must be non-null here; DataWeightFragment always sets a bundle through
        // initUid before it shows this fragment.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {//表示本人登入
            if (MyUtil.isLogin()) {//表示登入
                showHtmlQuShi();
            } else {//表示未登入
                // A visitor needs both stored SESSIONID and UID to be non-empty; if either is
                // empty, showHtmlQuShi is skipped and the WebView gets no page.
                if (PreferencesUtil.getBoolean("ISVISITOR")) {//表示之前是游客状态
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
        // When fuid is empty, the uid and session come from user, or from preferences if user is
        // null. When fuid is set, fuid is the uid but the session still comes from user, or from
        // preferences if user is null.
        HdBsAuthUser user = mApp.getUser_2();
        if (TextUtils.isEmpty(fuid)) {//表示本人
            if (user != null) {
                url = "https://app.example:9443/hdhealth/html/diabetes/measure/weight/oneDayTrendChart.html?uid="
                        + user.getUserId() + "&sessionid=" + user.getSessionId();
            } else {//如果是未登入但是选择了游客模式
                url = "https://app.example:9443/hdhealth/html/diabetes/measure/weight/oneDayTrendChart.html?uid="
                        + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID");
            }
        } else {//表示亲伦进入
            url = "https://app.example:9443/hdhealth/html/diabetes/measure/weight/oneDayTrendChart.html?uid="
                    + fuid + "&sessionid=" + (user != null ? user.getSessionId() : PreferencesUtil.getString("SESSIONID"));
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
        // Shown before loading starts; only onPageFinished below hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        // Setting a WebViewClient also keeps pages the chart navigates to inside this WebView
        // instead of handing them to a browser app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // The load starts only after the settings and both clients are in place, so the first page
        // already uses them.
        mWebView.loadUrl(url);
    }
}
