// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public interface ErrCode {
        /** The request went through (the user shared). */
        int ERR_OK = 0;
    }

    public int errCode;
}
