/*
 * Shows seven days of meal data as a web table in a WebView; the page address carries a day count
 * of 7, and a progress bar stays visible until the page finishes. afterViews reads "fuid". If the
 * id is present, the table loads for it. If not, it loads for the logged-in user, or for a visitor
 * only when the visitor flag, stored session id and stored uid are all set; otherwise nothing is
 * loaded. showHtmlQuShi prefers the app's user object for uid and sessionid and falls back to
 * preferences. The parent shows this page whenever list mode is chosen.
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

public class DataDietListSevenFragment extends BaseFragment {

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
        // Arguments come from the parent's initUid; a null value is handled like an empty string
        // by TextUtils.isEmpty.
        fuid = getArguments().getString("fuid");
        if (TextUtils.isEmpty(fuid)) {
            if (MyUtil.isLogin()) {
                showHtmlQuShi();
            } else {
                // The visitor path needs all three stored values. With any of them missing, the
                // fragment shows an empty WebView.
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
        // The own-data branch sends uid and sessionid; a given patient id is sent alone. Day is
        // always 7 in this class.
        if (TextUtils.isEmpty(fuid)) {
            if (user != null) {
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/trendTable.html?uid=" + user.getUserId() + "&sessionid=" + user.getSessionId() + "&Day=7";
            } else {
                // Used when no user object is present, reading the same preference keys that
                // afterViews tested.
                url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/trendTable.html?uid=" + PreferencesUtil.getString("UID") + "&sessionid=" + PreferencesUtil.getString("SESSIONID") + "&Day=7";
            }
        } else {
            url = "https://health.example:9443/hdhealth/html/diabetes/measure/meal/trendTable.html?uid=" + fuid + "&Day=7";
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The WebView application cache is limited to 8 × 1024 × 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // getActivity() must be non-null, as it is during afterViews. The cache lives in the app's
        // private cache directory.
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // Made visible before the load begins; the WebViewClient below hides it when the page
        // finishes.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient());
        // Loads the address chosen above into the WebView.
        mWebView.loadUrl(url);
    }

}
