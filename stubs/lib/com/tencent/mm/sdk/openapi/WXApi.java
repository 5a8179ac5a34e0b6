// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): the share service on this device.
// WeChat counts as installed when its package is installed; a sent request is kept (the last one) instead of
// being handed to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXApi implements IWXAPI {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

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
        return isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) {
            return false;
        }
        lastReq = req;
        return true;
    }

    /** The last request sent, or null. */
    public BaseReq getLastReq() {
        return lastReq;
    }
}
