/*
 * Shows the meal data for a single day as a web table in a WebView; the page address carries a day
 * count of 1, and a progress bar is shown until loading finishes. afterViews takes the "fuid"
 * argument. A non-empty id loads the table for that id. An empty id loads it for the logged-in
 * user, or for a visitor whose stored flag, session id and uid are all set, and otherwise loads
 * nothing. In showHtmlQuShi, the uid and sessionid come from the app's user object when one exists
 * and from preferences when it does not.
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

public class DataDietListFirstFragment extends BaseFragment {

    @Override
    protected int getResource() {
        return R.layout.fragment_data_sugar_firstdayweb;
    }

    @ViewInject(R.id.webview)
    private WebView mWebView;

    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;

    private String fuid;

    @Override
    protected void afterViews() {
        super.afterViews();
        // The parent sets a bundle before each replace; an absent "fuid" key reads as null and
        // takes the empty-id path.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // A visitor needs the flag set and both stored strings non-empty; failing any one
                // leaves the WebView unloaded.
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
        // Own data is requested with uid plus sessionid. A passed-in id is requested without a
        // sessionid. Either way the Day parameter stays at 1.
        if (TextUtils.isEmpty(fuid)) {
            if (user != null) {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/trendTable.html?uid=" + user.getUserId() + "&sessionid=" + user.getSessionId() + "&Day=1";
            } else {
                // Fallback used when the app holds no user object; it reads the same keys that
                // afterViews checked for visitors.
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/trendTable.html?uid=" + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID") + "&Day=1";
            }
        } else {
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/trendTable.html?uid=" + fuid + "&Day=1";

        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Application cache limit of 8 × 1024 × 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Requires the fragment to be attached to its activity. The cache is stored in the app's
        // cache directory.
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // Shown before loadUrl; it is hidden only when onPageFinished fires.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // Each call sets up the WebView and starts the load again from scratch.
        mWebView.loadUrl(url);
    }

}
