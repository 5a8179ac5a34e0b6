/*
 * Shows the logged-in user's electronic voucher list. initObserver binds the adapter and at once
 * requests the list, and onSucceed replaces the adapter's contents with the reply.
 */
package com.evletix.life.lex.ui.service;

import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.QueryElectronicQualsListAdapter;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.QueryElectronicQualsListIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.QueryElectronicQualsListOut;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyElectronicCertificateActivity extends BaseActivity implements TplRequest.RemoteCallListener{
	@ViewInject(R.id.electronic_liatview)
	private ListView electronic_liatview;
	/**
	 * Last list received from the server, kept after it is copied into the adapter.
	 */
	private List<QueryElectronicQualsListOut> ElectronicQualsListOut;
	private QueryElectronicQualsListAdapter adapter;
	@Override
	public void initIntent() {
		layoutResID = R.layout.activity_my_electronic_certificate;
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("我的电子券");
	}

	@Override
	public void initVariable() {
		
	}

	@Override
	public void initObserver() {
		adapter=new QueryElectronicQualsListAdapter(this);
		electronic_liatview.setAdapter(adapter);
		//获取网络数据  电子证书
		 openElectronic();
	}
	/**
	 * 查询电子券列表
	 */
	public void openElectronic(){
		// User id and type are sent only when logged in; otherwise the request goes out with an
		// input object whose fields are unset. The reply comes back to onSucceed under
		// "queryElectronicQualsList".
		final LenjoyRequest<QueryElectronicQualsListIn> param = new LenjoyRequest<QueryElectronicQualsListIn>();
		LoginOut user = dataCache.getUser();
		QueryElectronicQualsListIn obj=new QueryElectronicQualsListIn();
		if(user != null){
			obj.setUserId(dataCache.getUser().getEcsId());
			obj.setUserType(dataCache.getUser().getUserType());
		}
		param.setObj(obj);
		TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
			@Override
			public Object call() throws Exception {
				return RemoteService.appApi.queryElectronicQualsList(param);
			}
		}, "queryElectronicQualsList");
		request.execute();
	}
	/**
	 * 接口数据处理
	 */
	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
		if ("queryElectronicQualsList".equals(method)) {
			 ElectronicQualsListOut=(List<QueryElectronicQualsListOut>) response.getObj();
			if(ElectronicQualsListOut!=null){
				// Clearing first means a later reply replaces the rows instead of adding to them;
				// a null reply keeps the current rows.
				adapter.clear();
				adapter.addAll(ElectronicQualsListOut);
			}
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {
		// Failures show nothing here; like the other callbacks it just returns false.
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
	
	@Override
	public void saveData() {

	}

	@Override
	public void backBtnFunction() {

	}

}
