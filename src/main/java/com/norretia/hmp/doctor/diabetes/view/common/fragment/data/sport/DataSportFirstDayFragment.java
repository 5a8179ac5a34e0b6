/*
 * Displays the one-day sport trend chart in a WebView, for either the patient given by the fuid
 * argument or the viewer, signed in or as a visitor. afterViews checks which identity is available
 * and calls showHtmlQuShi. That method builds the query, enables JavaScript, DOM storage, file
 * access and the app cache, shows the progress bar and loads the page. The page-finished callback
 * hides the bar again.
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

/**
 * 运动数据 可视化的 第一天
 *
 */
public class DataSportFirstDayFragment extends BaseFragment {

	@ViewInject(R.id.webview)
	private WebView mWebView;

	@ViewInject(R.id.progressBar1)
	private ProgressBar mProgressBar;

	private String url;

	@Override
	protected int getResource() {
		return R.layout.fragment_data_sugar_firstdayweb;
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		fuid = getArguments().getString("fuid");

		// A load happens in three cases: a patient fuid, a logged-in viewer, or a visitor whose
		// stored SESSIONID and UID are both non-empty.
		if (TextUtils.isEmpty(fuid)) {// 如果是空的
			if (MyUtil.isLogin()) {// 判断是否登录 了
				showHtmlQuShi();
			} else {// 没有登录 就判断是否为游客
				if (PreferencesUtil.getBoolean("ISVISITOR")) {
					if (!PreferencesUtil.getString("SESSIONID").equals("")
							&& !PreferencesUtil.getString("UID").equals("")) {
						showHtmlQuShi();
					}
				}
			}
		}else{
			showHtmlQuShi();
		}
	}

	/** 显示 趋势的 网页 */
	private void showHtmlQuShi() {
		HdBsAuthUser user = mApp.getUser_2();
		String url = "";
		/** 是否登录 */
		if (TextUtils.isEmpty(fuid)) {// 如果是Uid是空的，表面不是查看患者 的数据
			if (user != null) {// 如果登录 了
				// Own data sends the user id together with the session id; the visitor branch
				// takes both values from preferences instead.
				url = "https://health.example:9443"
						+ "/hdhealth/html/diabetes/measure/sport/oneDayTrendChart.html?uid="
						+ user.getUserId() + "&sessionid="
						+ user.getSessionId();
			} else {// 是游客
				url = "https://health.example:9443"
						+ "/hdhealth/html/diabetes/measure/sport/oneDayTrendChart.html?uid="
						+ PreferencesUtil.getString("UID") + "&sessionid="
						+ PreferencesUtil.getString("SESSIONID");
			}
		} else {
			url = "https://health.example:9443"
					+ "/hdhealth/html/diabetes/measure/sport/oneDayTrendChart.html?uid="
					+ fuid;
		}

		WebSettings webSettings = mWebView.getSettings();
		// 允许 javaScript 代码
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
		// 设置 缓存大小
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// 设置 缓存路径
		String appCachePath = getActivity().getApplicationContext()
				.getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		// 允许操作文件
		webSettings.setAllowFileAccess(true);
		// 使用缓存
		webSettings.setAppCacheEnabled(true);
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}
		});

		// A plain WebChromeClient is set, and loadUrl comes last so that all settings and clients
		// apply to this load.
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
	}

	private String fuid;// 患者的Uid
}
