/*
 * Lists the service applications of the logged-in user or of another user, showing at most eight
 * rows. afterViews takes the hosting ServiceRequestActivity, attaches the adapter and sends
 * queryUserApply. The host's id pair is used when both parts are non-null, and in that case the
 * self-request block is also hidden. A row click opens MyRequestDetailAcivity with that row's
 * fields. The other buttons open the full log, the Lemi page, or an authorization step followed by
 * a registration web page.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryUserApplyAdapter;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.net.TplRequest.RemoteCall;
import com.evletix.life.lex.net.TplRequest.RemoteCallListener;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseFragment;
import com.evletix.life.lex.ui.lemi.MyLemiActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryUserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserApplyOut;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的申请
 *
 */
public class MyRequestFragment extends BaseFragment implements RemoteCallListener {

	@ViewInject(R.id.main_service_list)
	private ListView serviceListView;

	@ViewInject(R.id.request_msgs)
	private View requestMsgs;
	
	@ViewInject(R.id.lemi_tv)
	private TextView lemiTextView;

	private QueryUserApplyAdapter adapter;
	private ServiceRequestActivity activity;
	@ViewInject(R.id.self_request)
	private LinearLayout self_request; 

	public MyRequestFragment() {
	}

	/**
	 * The no-argument constructor leaves activity null, so afterViews casts getActivity(); the
	 * host must therefore be a ServiceRequestActivity.
	 */
	public MyRequestFragment(ServiceRequestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected int getResource() {
		return R.layout.fragment_my_request;
	}

	@Override
	protected void afterViews() {
		if (activity == null) {
			activity = (ServiceRequestActivity) getActivity();
		}
		adapter = new QueryUserApplyAdapter(getActivity());
		serviceListView.setAdapter(adapter);

		openQueryUserApply();// 请求数据
	}

	private void openQueryUserApply() {
		final LenjoyRequest<QueryUserApplyIn> param = new LenjoyRequest<QueryUserApplyIn>();
		QueryUserApplyIn obj = new QueryUserApplyIn();
		// Both values only need to be non-null here, so empty strings still select the other user.
		if (activity.getEcsId() != null && activity.getType() != null) {
			obj.setUserId(activity.getEcsId());
			obj.setUserType(activity.getType());
			self_request.setVisibility(View.GONE);
		} else {
			LoginOut user = dataCache.getUser();
			if (user != null) {
				obj.setUserId(user.getEcsId());
				obj.setUserType(user.getUserType());
			}
		}
		param.setObj(obj);
		TplRequest request = new TplRequest(getActivity(), true, this,
				new RemoteCall() {
					@Override
					public Object call() throws Exception {
						return RemoteService.appApi.queryUserApply(param);
					}
				}, "queryUserApply");
		request.execute();
	}

	@OnItemClick(R.id.main_service_list)
	private void openService(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				MyRequestDetailAcivity.class);
		QueryUserApplyOut obj = adapter.getItem(position);
		intent.putExtra("applyNo", obj.getApplyNo());
		intent.putExtra("status", obj.getStatus());
		intent.putExtra("qualSource", obj.getQualSource());
		intent.putExtra("isFeedback", obj.getIsFeedback());
		// The custom id pair is passed only when the host carries intent data, and the detail
		// screen then hides its action button.
		if(activity.isIntentData()) {
			intent.putExtra("customEcsId", activity.getEcsId());
			intent.putExtra("customType", activity.getType());
		}
		startActivity(intent);
	}
	
	@OnClick(R.id.lemi_tv)
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), MyLemiActivity.class);
		startActivity(intent);
	}

	/**
	 * More than eight results show the requestMsgs link and keep the first eight, so 12 results
	 * give 8 rows plus the link. Five results show all five and hide the link. The adapter is
	 * appended to, not cleared.
	 */
	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		final int count = 8;		
		List<QueryUserApplyOut> lists = (List<QueryUserApplyOut>) response.getObj();
		List<QueryUserApplyOut> tmpLists = new ArrayList<QueryUserApplyOut>();
		if (lists.size() > count) {
			requestMsgs.setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				tmpLists.add(lists.get(i));
			}
		} else {
			requestMsgs.setVisibility(View.GONE);
			tmpLists.addAll(lists);
		}
		adapter.addAll(tmpLists);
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
	
	/**
	 * Sends a GET to the OAuth authorize path with the logged-in user's ecsId as app_token and the
	 * current milliseconds as t. It then opens WebViewActivity on a registration page that carries
	 * the returned "code". optString yields "" when the code is absent, and a failed request does
	 * nothing.
	 */
	@OnClick(R.id.btn_open_self_request)
	private void openSelfRequest(View view) {
		LoginOut user = dataCache.getUser();
		HttpUtils utils = new HttpUtils();
		String appId = "YOUR_THIRD_ID"; 
    	utils.send(HttpRequest.HttpMethod.GET, ServerUrl.OAUTH_ADDRESS + "/api/oauth/authorizeIn?response_type=code&client_id=YOUR_CLIENT_ID&third_id="+appId+"&state=xyz&scope=&app_token=" + user.getEcsId()+"&t="+System.currentTimeMillis(), 
    	new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code =  json.optString("code");
					
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("url", "https://api.healthlink.cn/Partners.do?partner=YOUR_PARTNER_ID&service=register&code="+code);
					startActivity(intent);
					
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	
	/**
	 * Opens the full application log, passing the custom id pair under the same rule as row
	 * clicks.
	 */
	@OnClick(R.id.btn_open_msgs_request)
	private void openMsgsRequest(View view) {
		Intent intent = new Intent(getActivity(), ServiceAskForLogSeeActivity.class);
		if(activity.isIntentData()) {
			intent.putExtra("customEcsId", activity.getEcsId());
			intent.putExtra("customType", activity.getType());
		}
		startActivity(intent);
	}
}
