/*
 * Shows the customer's service qualifications in a list and reacts to taps on them. After the
 * views are bound, it sends a queryCustQual request for one of two users: the customer named by
 * the host ServiceRequestActivity, or else the cached logged-in user. The result fills both the
 * adapter and the list field that item clicks index into. Tapping an item may open a bundled local
 * page, and it then sends a queryBusinessInfo request whose result opens HotMessageActivity. Both
 * requests pass this fragment as listener, and onSucceed tells them apart by the method name given
 * to TplRequest. A separate self-request entry fetches an OAuth code and opens a registration page
 * in WebViewActivity.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evletix.life.lex.adapter.QueryCustServiceAdapter;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.message.HotMessageActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryBusinessInfoIn;
import com.evletix.tp.healthy.dto.in.QueryCustQualIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryBusinessInfoOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的服务
 * 
 */
public class MyServiceFragment extends BaseFragment implements TplRequest.RemoteCallListener {

	@ViewInject(R.id.main_service_list)
	private ListView serviceListView;
	
	@ViewInject(R.id.self_request)
	private LinearLayout self_request;

	/**
	 * Created in afterViews and filled in onSucceed with the qualification list.
	 */
	QueryCustServiceAdapter adapter;
	/**
	 * Either passed to the constructor or taken from getActivity() in afterViews. Its getEcsId and
	 * getType decide whose qualifications are queried.
	 */
	private ServiceRequestActivity activity = null;
	/**
	 * Set only when a response other than queryBusinessInfo arrives, so it stays null until the
	 * first qualification query succeeds.
	 */
	private List<QueryCustQualOut> list;
	
	public MyServiceFragment(ServiceRequestActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves activity null, so afterViews casts getActivity(), and the host must then be a
	 * ServiceRequestActivity.
	 */
	public MyServiceFragment() {
	}

	@Override
	protected int getResource() {
		return R.layout.fragment_my_service;
	}

	@Override
	protected void afterViews() {
		if (activity == null) {
			activity = (ServiceRequestActivity) getActivity();
		}
		adapter = new QueryCustServiceAdapter(activity);
		serviceListView.setAdapter(adapter);
		openQueryCustQual();
		// Clears any cached application form each time the views are built.
		dataCache.setUserApplyIn(null);
	}

	private void openQueryCustQual() {
		final LenjoyRequest<QueryCustQualIn> queryCustQualIn = new LenjoyRequest<QueryCustQualIn>();
		final QueryCustQualIn obj = new QueryCustQualIn();
		
		// When the host carries both a customer id and a type, the query targets that customer and
		// the self-request entry is hidden. Otherwise the query uses the cached user, and with no
		// user it goes out with no user id set.
		if (activity.getEcsId()!=null&&activity.getType()!=null) {
			obj.setUserId(activity.getEcsId());
			obj.setUserType(activity.getType());
			
			self_request.setVisibility(View.GONE);
		}else {
			LoginOut user = dataCache.getUser();
			if (user != null) {
				obj.setUserId(user.getEcsId());
				obj.setUserType(user.getUserType());
			}

		}
		queryCustQualIn.setObj(obj);

		// "queryCustQual" is the method name that onSucceed receives; onSucceed treats every name
		// other than queryBusinessInfo as this list result.
		final TplRequest request = new TplRequest(getActivity(), true, this,
				new TplRequest.RemoteCall() {

					@Override
					public Object call() throws Exception {
						return RemoteService.appApi.queryCustQual(queryCustQualIn);
					}

				}, "queryCustQual");

		request.execute();
	}

	@OnItemClick(R.id.main_service_list)
	private void openService(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position indexes the stored list directly, which relies on the adapter showing
		// the same rows in the same order.
		QueryCustQualOut queryCustQualOut = list.get(position);


		String localH5url = queryCustQualOut.getLocalH5url();
		if (localH5url != null && localH5url.indexOf("TPPECS") != -1) {// 日常
			String serviceDtlUrl = queryCustQualOut.getServiceDtlUrl();
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", "file:///android_asset/" + localH5url);
			intent.putExtra("share_url", serviceDtlUrl);
			intent.putExtra("title", queryCustQualOut.getServiceName());
			intent.putExtra("TPPECS", queryCustQualOut.getServiceName());
			startActivity(intent);
		}
		// 最热有服务的查询服务列表打开
		openQueryBusinessInfo(queryCustQualOut.getServiceId());
	}
	@OnClick(R.id.self_request)
	private void openSelfRequest(View view){
		// With no cached user, the button does nothing.
		LoginOut user = dataCache.getUser();
		if (user == null) {
			return;
		}
		
		HttpUtils httpUtils = new HttpUtils();
		String app_id = "YOUR_APP_ID";
		// The user's ecsId is sent as app_token, and the current time in milliseconds as t, so
		// each request gets a distinct URL.
		httpUtils.send(HttpRequest.HttpMethod.GET, ServerUrl.OAUTH_ADDRESS + "/api/oauth/authorizeIn?response_type=code&client_id=YOUR_CLIENT_ID&third_id=" + app_id+"&state=xyz&scope=&app_token="+user.getEcsId()+"&t="+System.currentTimeMillis(),
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					// A body without a code field still opens the page with an empty code
					// parameter. A body that is not JSON throws, and then no page opens.
					String code = new JSONObject(info.result).optString("code");
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra(
							"url",
							"https://api.healthlink.cn/Partners.do?partner=YOUR_PARTNER_ID&service=register&code=" + code);
					startActivity(intent);
					
				}catch (Exception e) {
					
				}
			}

		});
		
	}

	/**
	 * The request object is built inside call(), so the user is read from dataCache when the call
	 * runs, not at click time. The business type is always "1".
	 */
	private void openQueryBusinessInfo(final String businessId) {

		TplRequest request = new TplRequest(getActivity(), true, this,
				new TplRequest.RemoteCall() {

					@Override
					public Object call() throws Exception {
						LenjoyRequest<QueryBusinessInfoIn> request = new LenjoyRequest<QueryBusinessInfoIn>();
						QueryBusinessInfoIn businessInfoIn = new QueryBusinessInfoIn();

						LoginOut user = dataCache.getUser();
						if (user != null) {
							businessInfoIn.setUserId(user.getEcsId());
							businessInfoIn.setUserType(user.getUserType());
							
						}

						businessInfoIn.setBusinessType("1");
						businessInfoIn.setBusinessId(businessId);
						request.setObj(businessInfoIn);
						return RemoteService.appApi.queryBusinessInfo(request);
					}

				}, "queryBusinessInfo");

		request.execute();

	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// The business-info result opens HotMessageActivity, with type "4", only when the nested
		// service object is present.
		if ("queryBusinessInfo".equals(method)) {
			QueryBusinessInfoOut infoOut = (QueryBusinessInfoOut) response.getObj();
			if (infoOut != null && infoOut.getQueryServiceToAppOut() != null) {
				Intent intent = new Intent(getActivity(),
						HotMessageActivity.class);
				intent.putExtra("queryServiceToAppOut",
						infoOut.getQueryServiceToAppOut());
				intent.putExtra("type", "4");
				startActivity(intent);
			}
		} else {
			// Every other method name is read as the qualification list and appended to the
			// adapter.
			list = (List<QueryCustQualOut>) response.getObj();
			adapter.addAll(list);
		}

	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}
}
