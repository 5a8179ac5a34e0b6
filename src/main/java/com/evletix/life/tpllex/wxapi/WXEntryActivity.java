/*
 * Passes its launching intent to the WeChat API object held by TpleApplication and then finishes
 * at once. For a response with ERR_OK it sends the wx_share_action broadcast; other error codes
 * send nothing.
 */
package com.evletix.life.tpllex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evletix.life.lex.TpleApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信分享结果：分享成功后发出 "wx_share_action" 广播，由分享所在的页面上报分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TpleApplication.getContext().api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Intent intent = new Intent("wx_share_action");
			// Restricts delivery to receivers inside this app's package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}
}
