/*
 * Loads the seven-day meal trend chart into a WebView, for either a patient (the fuid argument) or
 * the viewer, signed in or in visitor mode. afterViews allows the load only when some identity is
 * available. showHtmlQuShi then picks the uid and session id and enables JavaScript, DOM storage
 * and the app cache under the app's cache directory. It shows the progress bar and loads the page.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.data.diet;

import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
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
 * 饮食数据 可视化的 七天
 *
 */
public class DataDietSevenDayFragment extends BaseFragment {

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

		// With an empty fuid the viewer's own data is shown. This happens only when logged in, or
		// when a visitor session has both stored values; in any other case the page is not loaded.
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
		} else {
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
				url = "https://health.example:9443"
						+ "/hdhealth/html/diabetes/measure/meal/sevenDayTrendChart.html?uid="
						+ user.getUserId() + "&sessionid="
						+ user.getSessionId();
			} else {// 是游客
				url = "https://health.example:9443"
						+ "/hdhealth/html/diabetes/measure/meal/sevenDayTrendChart.html?uid="
						+ PreferencesUtil.getString("UID") + "&sessionid="
						+ PreferencesUtil.getString("SESSIONID");
			}
		} else {
			// A patient view sends only the uid; no session id is appended to the query.
			url = "https://health.example:9443"
					+ "/hdhealth/html/diabetes/measure/meal/sevenDayTrendChart.html?uid="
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
		
		
		// Shown before the load starts and hidden by onPageFinished below.
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}
			
			// Cancelling the handler stops the request on any certificate error instead of
			// proceeding, so the chart does not appear in that case.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
			        SslError error) {
			    // 证书校验失败时不加载页面
			    handler.cancel();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient());
		// Both clients are set before this call so that callbacks from this load reach them.
		mWebView.loadUrl(url);
	}

	private String fuid;// 患者的Uid
}
