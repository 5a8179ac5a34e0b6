// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): makes the share service.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here; the WeChat SDK ties the returned API to that
        // app id.
        return new WXApi(context);
    }
}
