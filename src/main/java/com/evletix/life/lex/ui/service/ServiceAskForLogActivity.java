/*
 * Lists service application records that match filters passed in the launching Intent. initIntent
 * reads the optional date range, the service name and the customer id and type. initObserver binds
 * the adapter and sends queryUserApply, and onSucceed appends the result to the adapter. Tapping a
 * row opens MyRequestDetailAcivity with that record's apply number, status, qualification source
 * and feedback flag. The customer id and type are forwarded only when both are present.
 */
package com.evletix.life.lex.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryUserApplyAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.StringUtils;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryUserApplyIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryUserApplyOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 服务记录查询结果列表
 * 
 */
public class ServiceAskForLogActivity extends BaseActivity implements
		TplRequest.RemoteCallListener {

	@ViewInject(R.id.main_service_list)
	private ListView serviceListView;

	private QueryUserApplyAdapter adapter;
	
	/**
	 * All five filter fields come from Intent extras, and any of them may be null.
	 */
	private String mStartDate;
	private String mEndDate;
	private String mServiceName;
	private String customEcsId;
	private String customType;

	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_service_ask_for_log;
		mStartDate = getIntent().getStringExtra("mStartDate");
		mEndDate = getIntent().getStringExtra("mEndDate");
		mServiceName = getIntent().getStringExtra("mServiceName");
		customEcsId = getIntent().getStringExtra("customEcsId");
		customType = getIntent().getStringExtra("customType");

	}

	@Override
	protected void mSetTitleText(TextView mTitle) {

		mTitle.setText("服务记录查询结果");

	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {
		adapter = new QueryUserApplyAdapter(this);

		serviceListView.setAdapter(adapter);
		openQueryUserApply();

	}

	private void openQueryUserApply() {

		// The request object is built inside call(), so the filters are read when the call runs.
		TplRequest request = new TplRequest(this, true, this,
				new TplRequest.RemoteCall() {

					@Override
					public Object call() throws Exception {
						LenjoyRequest<QueryUserApplyIn> queryUserApplyIn = new LenjoyRequest<QueryUserApplyIn>();
						QueryUserApplyIn obj = new QueryUserApplyIn();
						
						// A filter is set only when it has text; a blank or missing extra leaves
						// it unset.
						if(StringUtils.hasText(mStartDate)){
							obj.setStartDate(mStartDate);
						}
						if(StringUtils.hasText(mEndDate)){
							obj.setEndDate(mEndDate);
						}
						if(StringUtils.hasText(mServiceName)){
							obj.setServiceName(mServiceName);
						}

						// Both the id and the type are needed. With only one of them, the query
						// falls back to the cached user, and with no user it goes out with no user
						// id.
						if (StringUtils.hasText(customEcsId)&&StringUtils.hasText(customType)) {
							obj.setUserId(customEcsId);
							obj.setUserType(customType);
						} else {
							LoginOut user = dataCache.getUser();
							if (user != null) {
								obj.setUserId(user.getEcsId());
								obj.setUserType(user.getUserType());
							}

						}
						queryUserApplyIn.setObj(obj);
						return RemoteService.appApi
								.queryUserApply(queryUserApplyIn);
					}

				}, "queryUserApply");
		request.execute();
	}

	@OnItemClick(R.id.main_service_list)
	private void openService(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MyRequestDetailAcivity.class);
		// The record comes from the adapter, so the position matches the row that was tapped.
		final QueryUserApplyOut obj = adapter.getItem(position);
		intent.putExtra("applyNo", obj.getApplyNo());
		intent.putExtra("status", obj.getStatus());
		intent.putExtra("qualSource", obj.getQualSource());
		intent.putExtra("isFeedback", obj.getIsFeedback());//是否有服务反馈
		
		// Uses the same both-present rule as the query, so the detail page sees the same customer.
		if (StringUtils.hasText(customEcsId) && StringUtils.hasText(customType)) {
			intent.putExtra("customEcsId", customEcsId);
			intent.putExtra("customType", customType);
		}

		startActivity(intent);

	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {	}

	@OnClick(R.id.service_log_check)
	private void serviceLogCheck(View view) {
	}

	@OnClick(R.id.service_log_back)
	private void serviceLogGoBack(View view) {
		this.finish();
		
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		// This activity sends only one request, so the method name is not checked.
		List<QueryUserApplyOut> lists = (List<QueryUserApplyOut>) response
				.getObj();
		adapter.addAll(lists);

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
