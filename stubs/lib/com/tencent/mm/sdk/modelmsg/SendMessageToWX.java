// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): the "send a message" request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 a chat, 1 Moments. */
        public int scene;
    }
}
