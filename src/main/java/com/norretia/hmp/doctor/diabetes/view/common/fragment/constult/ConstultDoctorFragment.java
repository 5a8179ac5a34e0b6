/*
 * Shows a health manager profile page in a WebView under a fixed title. The setup matches the chat
 * page: JavaScript, zoom and fit-to-width are enabled, the progress bar hides when loading
 * finishes, and back closes the activity.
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

public class ConstultDoctorFragment extends BaseFragment {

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
        txtTitleText.setText("健管师资料");

        // The uid here is a constant rather than the logged-in user's id, so the page requested
        // does not depend on who is signed in.
        String url = "https://health.example:9443/hdhealth/html/diabetes/measure/talk/healthManager.html?uid=" +
                "30d5d9f2-8027-4779-b2fc-fdd25031ad07";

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
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);



        // The progress bar from the layout stays visible until this callback first runs.
        webView1.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }
        });
        // A default chrome client lets the page's JavaScript dialogs appear.
        WebChromeClient wvcc = new WebChromeClient();
        webView1.setWebChromeClient(wvcc);
        // 加载需要显示的网页
        webView1.loadUrl(url);

    }

    @OnClick(R.id.imgTitleBack)
    private void imgTitleBack(View view) {
        // Back ends the hosting activity rather than popping this fragment.
        getActivity().finish();
    }
}
