/*
 * Shows one hot question's detail page in a WebView. The URL is built from the informationId
 * argument and the logged-in user's id, and a progress dialog stays up until the page finishes.
 * Back asks homeActivity to swap the question list fragment in again, instead of finishing the
 * activity.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.constult;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.main.MainApplication;

/**
 *  热门问题详情页
 */
public class ConsultHotDtlFragment extends BaseFragment {

    @ViewInject(R.id.txtTitleText)
    private TextView txtTitleText;

    @ViewInject(R.id.hot_detail_wv)
    private WebView webView;

    private String id;

    private ProgressDialog progressDialog;

    @Override
    protected int getResource() {
        return R.layout.fragment_consult_hotquestion_detail;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        txtTitleText.setText("常见问题TOP10");

        // 获取传递过来的id 组装要展示的链接
        String id = getArguments().getString("informationId");
        LogUtils.e("id=" + id);

        String userId = MainApplication.getInstance().getUser_2().getUserId();
        LogUtils.e("uid=" + userId);
        // Both ids are inserted as they are; a missing argument appears as the text "null" in the
        // query.
        String url = "https://health.example:9443/hdhealth/html/diabetes/measure/info/messagedetail.html?uid=" + userId + "&informationid=" + id;

        // The dialog opens before loading starts and is closed only by onPageFinished.
        progressDialog = Util.showProgressDialog(getActivity());
        WebSettings webSettings = webView.getSettings();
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
        //按页面宽度自适应显示
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // onPageFinished can fire again on later navigations, and each call dismisses the
                // same dialog.
                progressDialog.dismiss();
            }
        });
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        webView.loadUrl(url);
    }

    @OnClick(R.id.imgTitleBack)
    public void back(View view) {
        // Back replaces this fragment with the list via homeActivity, so the hosting activity
        // stays open.
        homeActivity.replaceConstultFragment();
    }
}
