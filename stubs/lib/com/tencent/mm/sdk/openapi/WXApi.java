// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): the share service on this device.
// WeChat counts as installed when its package is installed; a sent request is kept (the last one) instead of
// being handed to WeChat, and is answered as WeChat answers once the user has shared: the app's own
// <package>.wxapi.WXEntryActivity is started with a response saying the share went through, which
// handleIntent reads back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXApi implements IWXAPI {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";

    private final Context context;
    private BaseReq lastReq;

    WXApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean registerApp(String appId) {
        // appId is ignored: the WeChat SDK registers the id with WeChat, whereas this stub only
        // reports whether WeChat is installed.
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) {
            return false;
        }
        lastReq = req;
        String app = context.getPackageName();
        context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** Hands a response that sendReq started the answer screen with to the handler; false for any other intent. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }

    /** The last request sent, or null. */
    public BaseReq getLastReq() {
        return lastReq;
    }
}
