/*
 * Shows the health consultation chat page in a WebView, titled in afterViews and loaded with a URL
 * that carries the logged-in user's id. The progress bar stays visible until the WebViewClient
 * reports that a page has finished loading. The back button closes the hosting activity.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.constult;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.main.MainApplication;

/**
 * 在线聊天
 */
public class ConstultChatFragment extends BaseFragment {
    @ViewInject(R.id.txtTitleText)
    private TextView txtTitleText; //标题

    @ViewInject(R.id.webView1)
    private WebView webView1;

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    @Override
    protected int getResource() {
        return R.layout.fragment_constult_doctor;
    }

    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void afterViews() {
        super.afterViews();
        txtTitleText.setText("健康咨询");

        // The userid value comes from the user held by MainApplication, so that user must be set
        // before this fragment builds its views.
        String url = "https://health.example:9443/hdhealth/html/chat/appindex.html?userid=" + MainApplication.getInstance().getUser_2().getUserId();

        WebSettings webSettings = webView1.getSettings();
        // 设置 WebView 属性，能够执行 Javascript 脚本
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //允许 JS 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        // Wide viewport plus overview mode lays the page out at its own width and then zooms out
        // so that width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The bar is hidden on the first finished page; onPageFinished can fire again for later
        // navigations, where hiding it again changes nothing.
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }
        });
        // A default WebChromeClient is installed so that JavaScript alert dialogs from the page
        // are shown rather than ignored.
        WebChromeClient wvcc = new WebChromeClient();
        webView1.setWebChromeClient(wvcc);
        // 加载需要显示的网页
        webView1.loadUrl(url);
    }

    @OnClick(R.id.imgTitleBack)
    private void imgTitleBack(View view) {
        // Finishes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }
}
