/*
 * Loads a seven-day weight trend chart page from the server into a WebView and keeps a progress
 * bar visible until the page finishes. afterViews reads the "fuid" argument. With a fuid it always
 * loads. Without one it loads only when MyUtil.isLogin() is true or the stored visitor values are
 * complete. showHtmlQuShi builds the uid and session id, configures the WebView and loads the URL.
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

public class DataWeightSevenDayFragment extends BaseFragment {

	@ViewInject(R.id.progressBar1)
	private ProgressBar mProgressBar;

	@ViewInject(R.id.webview)
	private WebView mWebView;

	private String url;

	private String fuid;

	@Override
	protected int getResource() {
		return R.layout.fragment_data_sugar_firstdayweb;
	}

	@Override
	protected void afterViews() {
		super.afterViews();

		// Requires an arguments bundle; a null or empty "fuid" means the chart is for the account
		// on this device.
		fuid = getArguments().getString("fuid");

		if (TextUtils.isEmpty(fuid)) {
			if (MyUtil.isLogin()) {
				showHtmlQuShi();
			} else {
				// 提供设备默认登陆
				if (PreferencesUtil.getBoolean("ISVISITOR")
						&& !(PreferencesUtil
								.getString("SESSIONID")
								.equals(""))
						&& !(PreferencesUtil.getString("UID").equals(""))) {
					// Visitor mode needs the ISVISITOR flag plus a non-empty stored session id and
					// uid; if any of them is missing, no page is loaded.
					showHtmlQuShi();
				}
			}
		} else {

			// 医生查询个人信息
			showHtmlQuShi();
		}
	}

	/**
	 * 显示趋势图
	 */
	private void showHtmlQuShi() {
		
		// Without a fuid this may be null, in which case the stored preferences supply the uid and
		// session id instead.
		HdBsAuthUser user = mApp.getUser_2();
		
		if (TextUtils.isEmpty(fuid)) {
			
			if (user != null) {
				
				// With user id 42 and session id abc, the query becomes ?uid=42&sessionid=abc; the
				// values are appended without URL encoding.
				url = "https://health.example:9443/hdhealth/html/diabetes/measure/weight/sevenDayTrendChart.html"
						+ "?uid=" + user.getUserId()
						+ "&sessionid=" +  user.getSessionId();
			} else {
				
				url = "https://health.example:9443/hdhealth/html/diabetes/measure/weight/sevenDayTrendChart.html"
						+ "?uid=" + PreferencesUtil.getString("UID")
						+ "&sessionid=" + PreferencesUtil.getString("SESSIONID");
			}
			
		} else {

			// 个人信息
			url = "https://health.example:9443/hdhealth/html/diabetes/measure/weight/sevenDayTrendChart.html"
					+ "?uid=" + fuid
					+ "&sessionid=" + user.getSessionId();
		}
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		// 打开本地缓存提供JS调用,至关重要
		settings.setDomStorageEnabled(true);
		// 设置缓存
		settings.setAppCacheMaxSize(1024 * 1024 * 8);

		// The app cache is kept in the application cache directory and capped by the call above at
		// 1024*1024*8 = 8,388,608 bytes.
		String appCachePath = getActivity().getApplicationContext()
				.getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);

		mProgressBar.setVisibility(View.VISIBLE);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the bar made visible before loading started, so it stays on screen for the
				// whole page load.
				mProgressBar.setVisibility(View.GONE);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
	}
}
