/*
 * Shows a one-day meal trend chart from a web page in a WebView, with a progress bar that hides
 * once the page finishes loading. afterViews reads the "fuid" argument. With a non-empty id, the
 * page loads for that id. With an empty id, it loads for the logged-in user, or for a visitor only
 * when the visitor flag is set and the stored session id and uid are both non-empty; otherwise
 * nothing loads. showHtmlQuShi takes the query values from the app's user object when there is
 * one, and from stored preferences when there is not.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.diet;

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

public class DataDietFirstDayFragment extends BaseFragment {

    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @ViewInject(R.id.webview)
    private WebView mWebView;

    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;

    private String url;

    private String fuid;

    @Override
    protected void afterViews() {
        super.afterViews();
        // The parent always sets arguments before adding this page. A missing key gives null,
        // which TextUtils.isEmpty treats the same as "".
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // All three visitor conditions must hold, so a visitor with an empty stored
                // session id or uid gets a blank WebView and a progress bar that is never shown.
                if (PreferencesUtil.getBoolean("ISVISITOR")
                        && !PreferencesUtil.getString("SESSIONID")
                        .equals("")
                        && !PreferencesUtil.getString("UID").equals("")) {
                    showHtmlQuShi();
                }
            }
        } else {
            showHtmlQuShi();
        }
    }


    private void showHtmlQuShi() {
        HdBsAuthUser user = mApp.getUser_2();
        String url;
        // An empty fuid means the viewer's own data, so uid and sessionid are both sent. A
        // passed-in id is sent alone, with no sessionid parameter.
        if (TextUtils.isEmpty(fuid)) {
            if (user != null) {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/oneDayTrendChart.html?uid=" + user.getUserId() + "&sessionid=" + user.getSessionId();
            } else {
                // Reached when no user object is held, such as the visitor path; the values come
                // from the same preference keys that afterViews checked.
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/oneDayTrendChart.html?uid=" + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID");
            }
        } else {
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/oneDayTrendChart.html?uid=" + fuid;
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Caps the WebView application cache at 1024 × 1024 × 8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // getActivity() must be attached here, which holds while afterViews runs. The cache goes
        // under the app's private cache directory.
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Shown before loading starts; only onPageFinished below hides it again, so a load that
        // never finishes leaves it visible.
        mProgressBar.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // Loads the local url built above; the field of the same name is shadowed and not used
        // here.
        mWebView.loadUrl(url);
    }

}
