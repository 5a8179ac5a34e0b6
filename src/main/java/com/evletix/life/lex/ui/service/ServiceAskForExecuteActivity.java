/*
 * Shows a read-only confirmation page for a service application, built from the cached UserApplyIn
 * and the cached QueryCustQualOut. initObserver loads both from dataCache, and initView fills two
 * lists: appointment rows, and patient and contact rows. A row appears only when the service's
 * apply map enables its field. Submitting sends userApply with today's date and channel "3",
 * blanking the patient fields for the call when the service is for the applicant. Success clears
 * the cached form and shows a dialog that returns to ServiceRequestActivity; status 1000 shows a
 * toast and status 201 shows a dialog offering a phone call.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.lex.adapter.ServiceLogItemAdapter;
import com.evletix.life.lex.cache.DataTmp;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.lex.widget.listview.MyListView;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Map;

/**
 * 服务申请执行页
 * 
 */
public class ServiceAskForExecuteActivity extends BaseActivity implements
		TplRequest.RemoteCallListener {

	@ViewInject(R.id.main_service_list)
	private MyListView serviceListView;

	@ViewInject(R.id.main_service_list_hmag)
	private MyListView serviceListHMag;

	@ViewInject(R.id.tv_service_title)
	private TextView tvServiceTitle;
	
	@ViewInject(R.id.information_text)
	private TextView information_text;

	/**
	 * Holds the patient and contact rows shown in serviceListView.
	 */
	private ServiceLogItemAdapter adapter;
	/**
	 * Holds the qualification source and appointment rows shown in serviceListHMag.
	 */
	private ServiceLogItemAdapter adapter1;
	/**
	 * Maps DataTmp field keys to comma-separated strings whose last part becomes the row label. An
	 * empty value, or one trimmed to "3", hides the row.
	 */
	private Map mMap;
	private UserApplyIn obj;
	private LoginOut user;

	/**
	 * Reused for both sections, so index i must line up with the i-th key of DataTmp.hospitalName
	 * and then of DataTmp.myselfeName.
	 */
	private String[] values;
	private PublicDialog dialog;
	/**
	 * initObserver dereferences it right away, so a qualification must be cached in dataCache
	 * before this activity starts.
	 */
	private QueryCustQualOut queryCustQualOut;
	private String qualsource;
	/**
	 * Indexed by the form's 1-based certiType code; serviceObjTypes is indexed the same way by
	 * serviceObj.
	 */
	private String[] certificateType;
	private String[] serviceObjTypes;
	private String mserviceName;

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_service_ask_for_execute;
		
	}
	
	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		adapter1 = new ServiceLogItemAdapter(
				this.getApplicationContext(),
				R.layout.item_service_log, android.R.id.text1);
		
		adapter = new ServiceLogItemAdapter(
				this.getApplicationContext(),
				R.layout.item_service_log, android.R.id.text1);
		user = dataCache.getUser();
		queryCustQualOut = dataCache.getQueryCustQualOut();
		certificateType = getResources().getStringArray(
				R.array.certificate_type);
		serviceObjTypes = getResources()
				.getStringArray(R.array.serviceObj_type);
		qualsource = queryCustQualOut.getQualSource();
		mserviceName = queryCustQualOut.getServiceName();
		obj = dataCache.getUserApplyIn();
		
		// For a physical-exam service, only the heading of the person section changes.
		if("Y".equals(queryCustQualOut.getIsPhysical())){
			information_text.setText("体检人信息");
		}
		initView();

	}

	private void initView() {
		tvServiceTitle.setText(mserviceName);
		/* 资格来源 */
		adapter1.add(new ServiceLogItemAdapter.ItemInfo("资格来源：",qualsource));
		mMap = queryCustQualOut.getServiceApplyMap();
		// Without an apply map or a cached form, only the qualification source row is shown.
		if (mMap == null || obj == null) {
			return;
		}
		// Holds six appointment values in key order: city, hospital, subject, date (empty when
		// null), address and description.
		values = new String[] { obj.getCity(), obj.getHospital(),
				obj.getSubject(), obj.getSdate() != null ? obj.getSdate() : "",
				obj.getSeeAddress(), obj.getDescribe() };
		/* 预约信息 */
		

		String[] key = DataTmp.hospitalName;

		for (int i = 0; i < key.length; i++) {
			String value = (String) mMap.get(key[i]);
			// For example, the value "x,Hospital" gives the label "Hospital：" next to values[i].
			if (value != null && value.length() > 0 && !"3".equals(value.trim())) {
					String[] preno = value.split(",");
					adapter1.add(new ServiceLogItemAdapter.ItemInfo(""+preno[preno.length-1]+"：",values[i]));
			}
		}
		serviceListHMag.setAdapter(adapter1);

		/* 被看病人信息 */
		
		key = DataTmp.myselfeName;
		// An empty name, ID number, contact name or phone falls back to the logged-in user's
		// value. A gender of "M" shows 男 and anything else shows 女. certiType and serviceObj must
		// be numeric codes from 1 up to their array length; for example, "2" selects element 1.
		values = new String[] {
				"".equals(obj.getSeeName()) ? user.getRealName() : obj.getSeeName(),
				"M".equals(obj.getUserGender()) ? "男" : "女",
				certificateType[Integer.parseInt(obj.getCertiType()) - 1],
				"".equals(obj.getSeeiIdCardno()) ? user.getCertiCode() : obj
						.getSeeiIdCardno(),
				serviceObjTypes[Integer.parseInt(obj.getServiceObj()) - 1],
				"".equals(obj.getContactName()) ? user.getRealName() : obj
						.getContactName(),
				"M".equals(obj.getContactGender()) ? "男" : "女",
				"".equals(obj.getContacPhone()) ? user.getPhone() : obj
						.getContacPhone(),
				"".equals(obj.getServiceFactoPhone()) ? "" : obj
						.getServiceFactoPhone() };
		
		
		for (int i = 0; i < key.length; i++) {
			String value = (String) mMap.get(key[i]);
			if (value != null && value.length() > 0 && !"3".equals(value.trim())) {
					String[] preno = value.split(",");
					// This section also requires text before the first comma, so ",Name" is
					// skipped while "1,Name" is shown as "Name：".
					if(StringUtils.hasText(preno[0])){
						adapter.add(new ServiceLogItemAdapter.ItemInfo(""+preno[preno.length-1]+"：",values[i]));
					}
			}
		}
		serviceListView.setAdapter(adapter);
		
		
	}

	

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("服务申请");
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

	@OnClick(R.id.service_check_submit)
	private void nextTo(View view) {
		TplRequest request = new TplRequest(this, true, this,
				new TplRequest.RemoteCall() {

					@Override
					public Object call() throws Exception {
						LenjoyRequest<UserApplyIn> userApplyIn = new LenjoyRequest<UserApplyIn>();
						Calendar c = Calendar.getInstance();
						// Month and day are not zero-padded; for example, March 5th gives
						// year-3-5.
						String applyDate = c.get(Calendar.YEAR) + "-"
								+ (c.get(Calendar.MONTH) + 1) + "-"
								+ c.get(Calendar.DAY_OF_MONTH);
						obj.setApplyDate(applyDate);
						obj.setApplyChannel("3");
						
						//先把被看病人信息保存，如果投保人服务类型为本人服务 则被看病人信息置空。
						String SeeName = obj.getSeeName();
						String SeeiIdCardno = obj.getSeeiIdCardno();
						//服务对象为本人
						if("1".equals(obj.getServiceObj())){
							obj.setSeeName("");
							obj.setSeeiIdCardno("");
						}
						//体检服务以套餐编号作为科目上送
						if("Y".equals(queryCustQualOut.getIsPhysical())&& StringUtils.hasText(dataCache.getMealId())){
							obj.setSubject(dataCache.getMealId());
						}
						userApplyIn.setObj(obj);
						// The finally block restores the patient fields even when the call throws,
						// so the cached form keeps them.
						try {
							return RemoteService.appApi.userApply(userApplyIn);
						} finally {
							//上送完毕后重新把被看病人信息赋值回去
							obj.setSeeName(SeeName);
							obj.setSeeiIdCardno(SeeiIdCardno);
						}
					}
				});
		request.execute();
	}

	@OnClick(R.id.service_check_back)
	private void goBack(View view) {
		this.finish();

	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// Clears the cached form before the dialog appears; the dialog's confirm clears it again.
		dataCache.cleanUserApplyIn();
		showMsgForSucced();
	}
	private void showMsgForSucced() {

		dialog = PublicDialog.createDialog(this,
				new PublicDialog.DialogBtnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						switch (v.getId()) {
						case R.id.public_dialog_confirm:
							Intent intent = new Intent(ServiceAskForExecuteActivity.this, ServiceRequestActivity.class);
							// CLEAR_TOP returns to an existing ServiceRequestActivity in the task
							// and finishes the activities above it.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							dataCache.cleanUserApplyIn();
							startActivity(intent);
							break;

						default:
							break;
						}
					}
				});
		dialog.onWindowFocusChanged(false);
		// The success dialog has only a confirm button.
		dialog.setCancelVisibility(false);
		dialog.setTitle("提示");
		String content = "申请已提交谢谢使用！";
		dialog.setContent(content);
		dialog.setConfirmContent("返回");
		dialog.show();
		
	}
	
	
	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		 // Any status other than 1000 or 201 shows nothing here.
		 if(1000 == response.getStatus()){
			 ToastShow(response.getMsg());
		 }else if(201 == response.getStatus()){
			 showMsg();
		 }
		
		return false;
	}

	private void showMsg() {

		dialog = PublicDialog.createDialog(this,
				new PublicDialog.DialogBtnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
						switch (v.getId()) {
						case R.id.public_dialog_confirm:
							Intent intentPhone = new Intent( 
									"android.intent.action.CALL", Uri.parse("tel:00000"));
							startActivity(intentPhone);
							break;

						default:
							break;
						}
					}
				});
		dialog.onWindowFocusChanged(false);
		dialog.setCancelVisibility(true);
		dialog.setTitle("提示");
		String content = "对不起，本次申请失败，请致电00000进行申请";
		dialog.setContent(content);
		dialog.setCancleContent("返回");
		dialog.setConfirmContent("拨打");
		dialog.show();
		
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
