/*
 * Lists a user's service qualifications, with a request button on each row whose click path
 * depends on the service name. Phone services show a call-confirm dialog whose confirm files an
 * apply request through TplRequest and dials. The chronic-disease service asks once per user for
 * data-sharing consent, kept in SharedPreferences, then fetches an OAuth code and opens a partner
 * web page. Other services with an apply map open a request activity. The fields obj, dialog and
 * typenum carry state from a click into later dialog and network callbacks, so the latest bind or
 * click overwrites them.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.personal.SetLocuspasswordActivity;
import com.evletix.life.lex.ui.service.ServiceAskForStartActivity;
import com.evletix.life.lex.ui.service.ServiceRequestActivity;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Calendar;

import org.json.JSONObject;

public class QueryCustServiceAdapter extends
		ArrayAdapter<QueryCustQualOut> implements TplRequest.RemoteCallListener {

	protected TpDataCache dataCache = TpDataCache.getDataCache();
	/**
	 * Service-object labels from R.array.serviceObj, indexed by the item's serviceObj code minus
	 * one.
	 */
	private String[] array;
	private LayoutInflater mInflater;

	private ServiceRequestActivity activity;
	/**
	 * Item of the row bound or clicked last; every getView call overwrites it, so handlers fetch
	 * their own row again by position.
	 */
	private QueryCustQualOut obj;
	private UserApplyIn applyIn;
	private SharedPreferences preferences;
	private LoginOut user;
	/**
	 * Set by openSelfReq and read later in its success callback, where 1 also opens
	 * SetLocuspasswordActivity after the web page.
	 */
	private int typenum;
	private PublicDialog dialog;

	public QueryCustServiceAdapter(ServiceRequestActivity activity) {
		super(activity, 0, 0);

		mInflater = LayoutInflater.from(activity);
		this.activity = activity;
		array = activity.getResources().getStringArray(R.array.serviceObj);
		// Cached once here, so the chronic-disease path uses the user known when the adapter was
		// built, while serviceReq reads the cache again.
		user = dataCache.getUser();
		// These preferences hold the per-user consent flag under the key "self_" + ecsId.
		preferences = activity.getSharedPreferences("tple_tple",
				Context.MODE_APPEND);
	}

	class ViewHolder {
		public TextView titleTv;
		public TextView textTv;
		public TextView applyLimit;
		public TextView qualsource;
		public TextView endDate;
		public TextView serviceId;
		public Button btn_service_request;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_service, parent,
					false);
			// A holder is built only for a freshly inflated row; recycled rows reuse the one
			// already stored as their tag.
			ViewHolder holder = new ViewHolder();
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.serviceTitle);
			holder.textTv = (TextView) convertView
					.findViewById(R.id.serviceObj);
			holder.applyLimit = (TextView) convertView
					.findViewById(R.id.applyLimit);
			holder.qualsource = (TextView) convertView
					.findViewById(R.id.qualsource);
			holder.endDate = (TextView) convertView.findViewById(R.id.endDate);
			holder.serviceId = (TextView) convertView
					.findViewById(R.id.service_id);
			holder.btn_service_request = (Button) convertView
					.findViewById(R.id.btn_service_request);
			convertView.setTag(holder);
		}
		obj = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.titleTv.setText(obj.getServiceName() + "");
		// serviceObj is a 1-based code: "2" gives n = 1, the second label. Codes outside 1 to
		// array.length set no text, and Integer.parseInt throws on a non-numeric code.
		int n = Integer.parseInt(obj.getServiceObj()) - 1;
		if (n < array.length && n >= 0) {
			holder.textTv.setText(array[n]);
		}

		// An applyLimit of 0 shows the same-day text; 3 shows the text for three working days
		// ahead.
		holder.applyLimit
				.setText(0 == obj.getApplyLimit() ? "当天可申请" : "提前"
						+ obj.getApplyLimit() + "工作日");
		holder.qualsource.setText(obj.getQualSource() + "");
		holder.serviceId.setText(obj.getServiceId());
		holder.endDate.setText(obj.getEndDate() == null ? "无限期" : obj
				.getEndDate());
		// The button is shown only when isApply is "1" and the activity was not opened with intent
		// data.
		if ("1".equals(obj.getIsApply()) && !activity.isIntentData())
			holder.btn_service_request.setVisibility(View.VISIBLE);
		else
			holder.btn_service_request.setVisibility(View.GONE);
		holder.btn_service_request.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fetched again by position because obj may by now hold the item of a row bound
				// later.
				obj = getItem(position);
				if (obj.getServiceName().contains("24小时电话医生")
						|| obj.getServiceName().contains("国内紧急医疗救援服务")) {
					// flag 1 gives the emergency-rescue wording in the dialog, and 0 the
					// medical-consultation wording.
					int flag = 0;
					if (obj.getServiceName().contains("国内紧急医疗救援服务"))
						flag = 1;
					showConsultMsg(obj.getServiceId(), obj.getQualId(), flag);
					// Started right after the dialog is shown, without waiting for the user to
					// answer it.
					Intent intent = new Intent(activity,
							SetLocuspasswordActivity.class);
					intent.putExtra("flag", 1);
					activity.startActivity(intent);
				} else if (obj.getServiceName().contains("慢病管理")) {
					// Consent is stored per ecsId, so the dialog appears only until this user
					// agrees. Once the flag is set, the OAuth fetch runs at once with typenum 1.
					boolean isCheckedOpenSelfReq = preferences
							.getBoolean("self_" + user.getEcsId(), false);
					if (!isCheckedOpenSelfReq) {
						showMsg(user);
						Intent intent = new Intent(activity,
								SetLocuspasswordActivity.class);
						intent.putExtra("flag", 1);
						activity.startActivity(intent);
						return;
					}
					openSelfReq(user, 1);

				} else if (null != obj.getServiceApplyMap()) {
					Intent intent = new Intent(activity,
							ServiceAskForStartActivity.class);
					intent.putExtra("queryCustQualOut", obj);
					dataCache.setQueryCustQualOut(obj);
					activity.startActivity(intent);
				}

			}

		});
		return convertView;
	}

	/**
	 * 功能描述：拨打电话的弹出框
	 */
	private void showConsultMsg(final String serviceId, final String qualId,
			int flag) {
		// Captured when the dialog opens, because the confirm handler must restore obj before
		// serviceReq reads obj.getServiceObj, and binds in between may have replaced it.
		final QueryCustQualOut clicked = obj;
		dialog = PublicDialog.createDialog(activity,
				new PublicDialog.DialogBtnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							obj = clicked;
							serviceReq(serviceId, qualId);
							// ACTION_CALL places the call at once without the dialer screen, and
							// Android needs the CALL_PHONE permission for it.
							Intent intentPhone = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:01000000000"));
							activity.startActivity(intentPhone);
							break;

						default:
							break;
						}
					}
				});
		dialog.onWindowFocusChanged(false);
		dialog.setCancelVisibility(true);
		dialog.setTitle("提示");
		if (flag == 1)
			dialog.setContent("您确认拨打紧急救助电话:01000000000");
		else
			dialog.setContent("您确认拨打医疗咨询电话:01000000000");
		dialog.setCancleContent("取消");
		dialog.setConfirmContent("确定");
		dialog.show();
	}

	/**
	 * Builds the apply request with channel "3", and Long.parseLong throws on a non-numeric
	 * qualId. User fields are filled only when a user is cached. The reply arrives in this
	 * adapter's listener methods.
	 */
	private void serviceReq(final String serviceId, String qualId) {
		applyIn = new UserApplyIn();
		LoginOut user = dataCache.getUser();
		applyIn.setApplyChannel("3");
		applyIn.setServiceId(serviceId);
		applyIn.setQualId(Long.parseLong(qualId));
		Calendar c = Calendar.getInstance();
		// Month and day are not zero-padded, so March 5 gives a date ending in "-3-5".
		String applyDate = c.get(Calendar.YEAR) + "-"
				+ (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		applyIn.setSdate(applyDate);
		applyIn.setApplyDate(applyDate);
		if (null != user) {
			applyIn.setUserId(user.getEcsId());
			applyIn.setUserType(user.getUserType());
			applyIn.setContactName(user.getRealName());
			applyIn.setContacPhone(user.getPhone());
			applyIn.setCertiType(user.getCertiType());
			applyIn.setSeeName(user.getRealName());
			applyIn.setSubject("");
			applyIn.setServiceObj(obj.getServiceObj());
			applyIn.setSeeiIdCardno(user.getCertiCode());
			applyIn.setUserGender(user.getGender());
			applyIn.setContactGender(user.getGender());
		}

		TplRequest request = new TplRequest(activity, true, this,
				new TplRequest.RemoteCall() {

					@Override
					public Object call() throws Exception {
						LenjoyRequest<UserApplyIn> userApplyIn = new LenjoyRequest<UserApplyIn>();
						userApplyIn.setObj(applyIn);
						return RemoteService.appApi.userApply(userApplyIn);
					}

				}, "userApply");
		request.execute();
	}

	/**
	 * 功能描述：慢病管理授权确认的弹出框
	 * 
	 * @param user
	 */
	private void showMsg(final LoginOut user) {
		dialog = PublicDialog.createDialog(activity,
				new PublicDialog.DialogBtnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							// Saved before the page opens, so later clicks skip this dialog.
							// typenum 0 is passed because the click handler already started
							// SetLocuspasswordActivity on this path.
							preferences.edit()
									.putBoolean("self_" + user.getEcsId(), true)
									.commit();
							openSelfReq(user, 0);
							break;

						default:
							break;
						}
					}
				});
		dialog.onWindowFocusChanged(false);
		dialog.setCancelVisibility(true);
		dialog.setTitle("提示");
		String str = "即将为您跳至慢病管理的服务商页面，您是否同意并授权乐享太平APP将您的服务必要基本信息（包括姓名、出生日期、性别、身高、体重）提供给该服务商，用于慢病管理服务使用！";
		dialog.setContent(str);
		dialog.setCancleContent("不同意，返回");
		dialog.setConfirmContent("同意");
		dialog.show();
	}

	/**
	 * 获取授权码后打开服务商的我的记录页面，展示记录数据
	 * 
	 * @param user
	 */
	private void openSelfReq(LoginOut user, int typenum) {
		// Stored in a field because the callback runs later, so a second call made before the
		// first reply arrives overwrites it.
		this.typenum = typenum;
		HttpUtils utils = new HttpUtils();
		String appId = "YOUR_THIRD_ID";
		// GET to the OAuth authorize endpoint, with ecsId as app_token and the current time as t
		// so that each URL differs. The "code" from the JSON reply is appended to the partner page
		// URL.
		utils.send(
				HttpRequest.HttpMethod.GET,
				ServerUrl.OAUTH_ADDRESS + "/api/oauth/authorizeIn?response_type=code&client_id=YOUR_CLIENT_ID&third_id="
						+ appId + "&state=xyz&scope=&app_token="
						+ user.getEcsId() + "&t=" + System.currentTimeMillis(),
				new RequestCallBack<String>() {

					// On a network failure, as on a parse error below, nothing is shown and no
					// page opens.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							String code = object.optString("code");
							Intent intent = new Intent(activity,
									WebViewActivity.class);
							intent.putExtra(
									"url",
									"https://partner.example:9448/hdhealth/html/record/over_index/over_index.html?code="
											+ code);
							activity.startActivity(intent);

							if (QueryCustServiceAdapter.this.typenum == 1) {
								Intent intent1 = new Intent(activity,
										SetLocuspasswordActivity.class);
								intent1.putExtra("flag", 1);
								activity.startActivity(intent1);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	public void onSucceed(String arg0, LenjoyResponse<?> arg1) {
		// Shows the success toast for the userApply request sent by serviceReq.
		TpDataCache.getDataCache().getToast("申请成功！").show();

	}

	@Override
	public boolean onFailed(String arg0, LenjoyResponse<?> arg1) {
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}

}
