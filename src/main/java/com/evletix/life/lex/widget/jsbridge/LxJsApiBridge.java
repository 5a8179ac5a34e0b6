/*
 * Lets page JavaScript in a WebView ask the app for a payment and receive a result. The page calls
 * lemiPayNative with a JSON string, which is parsed into a request and handed to the registered
 * callback. Replies go back through lemiPayNativeCallBack, which calls LxJsApi.lemiPayCallBack in
 * the page.
 */
package com.evletix.life.lex.widget.jsbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

public class LxJsApiBridge {
    WebView webView;
    Handler handler;
    LxJsApiBridgeCallBack callBack;

    public LxJsApiBridge(WebView webView) {
        this.webView = webView;
        // The Handler binds to the Looper of the thread that builds the bridge, and loadUrl later
        // runs there. Build the bridge on the thread that owns the WebView.
        handler = new Handler();
    }

    public void setCallBack(LxJsApiBridgeCallBack callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void lemiPayNative(String param) {
        try {
            JSONObject paramsObject = new JSONObject(param);
            LxJsLeimiPayRequest request = new LxJsLeimiPayRequest(paramsObject);
            if (callBack != null) {
                callBack.leimiPay(request);
            } else {
                lemiPayNativeCallBack(request.orderId, -1, "乐享APP暂时无法处理您的请求！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            lemiPayNativeCallBack("0", -1, "参数错误！");
        }
    }

    /**
     * JavaScript interface calls arrive on a background thread, and the WebView must be used on
     * its own thread, so the call is posted. When webView is null, nothing is sent.
     */
    public void lemiPayNativeCallBack(final String orderId, final int errorCode, final String errorDesc) {
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Values are emitted as escaped JS string literals
                    webView.loadUrl("javascript:LxJsApi.lemiPayCallBack(" + JSONObject.quote(orderId) + ","
                            + errorCode + "," + JSONObject.quote(errorDesc) + ")");
                }
            });
        }
    }

    public class LxJsLeimiPayRequest {
        public final String appid;
        public final String orderId;
        public final String subject;
        public final String totalAmount;
        public final String lemiAmount;
        public final String ecsid;
        public final String payType;
        public final String payParam;
        public final String sign;

        /**
         * Private, so only the enclosing bridge creates requests.
         */
        private LxJsLeimiPayRequest(JSONObject jsonObject) {
            this.appid = jsonObject.optString("appid");
            this.orderId = jsonObject.optString("orderId");
            this.subject = jsonObject.optString("subject");
            this.totalAmount = jsonObject.optString("totalAmount");
            this.lemiAmount = jsonObject.optString("lemiAmount");
            this.ecsid = jsonObject.optString("ecsid");
            this.payType = jsonObject.optString("payType");
            this.payParam = jsonObject.optString("payParam");
            this.sign = jsonObject.optString("sign");
        }
    }

    public interface LxJsApiBridgeCallBack {
        void leimiPay(LxJsLeimiPayRequest request);
    }
}
