/*
 * Runs a payment request that arrives from the JavaScript bridge. lemiPay first makes the remote
 * "lemiTradeAgreeDeduct" call, using the user id and type from the login data and the order and
 * app ids from the request. When that call succeeds, a payType containing "alipay" goes on to
 * alipay, which runs PlayImplementation with the request's payParam; any other payType is reported
 * as paid at once. Every outcome reaches the bridge through payStatus, which calls
 * lemiPayNativeCallBack only for status 0 (success) or -1 (failure).
 */
package com.evletix.life.lex.control.pay;

import android.app.Activity;

import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.widget.jsbridge.LxJsApiBridge;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.LemiTradeAgreeDeductIn;
import com.evletix.tp.healthy.dto.out.LoginOut;

public class ControlPay {
    private Activity activity;

    public ControlPay(Activity activityParam) {
        this.activity = activityParam;
    }

    public void lemiPay(final LxJsApiBridge apiBridge, LxJsApiBridge.LxJsLeimiPayRequest request, LoginOut loginOut) {
        LemiTradeAgreeDeductIn agreeDeductIn = new LemiTradeAgreeDeductIn();
        // A null login, bridge or request returns quietly, and the bridge gets no callback at all.
        if (loginOut == null || apiBridge == null || request == null) return;
        agreeDeductIn.setUserId(loginOut.getEcsId());
        agreeDeductIn.setUserType(loginOut.getUserType());
        final LxJsApiBridge.LxJsLeimiPayRequest payRequest = request;
        agreeDeductIn.setOrderId(payRequest.orderId);
        agreeDeductIn.setAppId(payRequest.appid);
        LenjoyRequest<LemiTradeAgreeDeductIn> lemiTradeAgreeDeductIn = new LenjoyRequest<>();
        lemiTradeAgreeDeductIn.setObj(agreeDeductIn);

        // Each hook below returns false, which by the RemoteCallListener contract keeps the
        // default handling: the no-network toast and clearing user info on an expired login. These
        // paths send nothing to the bridge.
        RemoteService.openAppApi(activity, false, new TplRequest.RemoteCallListener() {
            @Override
            public boolean onNoNetworkException() {
                return false;
            }

            @Override
            public boolean onLicenseExpired() {
                return false;
            }

            @Override
            public boolean onCanceled() {
                return false;
            }

            @Override
            public void onSucceed(String method, LenjoyResponse<?> response) {

                // Matched as a substring, so a payType such as "alipay_app" also takes the Alipay
                // path.
                if (payRequest.payType.contains("alipay")) {
                    alipay(apiBridge, payRequest);
                } else {
                    // Payment types other than Alipay are done once the deduct call succeeds, so
                    // success (0) is reported straight away.
                    payStatus(apiBridge, payRequest.orderId, 0);
                }
            }

            @Override
            public boolean onFailed(String method, LenjoyResponse<?> response) {
                payStatus(apiBridge, payRequest.orderId, -1);
                return false;
            }
        }, null, "lemiTradeAgreeDeduct", lemiTradeAgreeDeductIn);
    }

    /**
     * Forwards the payment result code from PlayImplementation to payStatus unchanged.
     */
    public void alipay(final LxJsApiBridge apiBridge, LxJsApiBridge.LxJsLeimiPayRequest request) {
        PayInterface ps;
        ps = new PlayImplementation(activity);
        final LxJsApiBridge.LxJsLeimiPayRequest payRequest = request;
        ps.mPay(request.payParam, new PlayImplementation.PayResultListener() {
            @Override
            public void PayResult(int result) {
                payStatus(apiBridge, payRequest.orderId, result);
            }
        });
    }

    /**
     * Any status other than 0 or -1 is dropped, so the JS side never hears about it. The messages
     * are Chinese for "payment succeeded" and "payment failed".
     */
    private void payStatus(LxJsApiBridge apiBridge, String orderId, int status) {
        if (status == 0) {
            apiBridge.lemiPayNativeCallBack(orderId, status, "支付成功");
        } else if (-1 == status) {
            apiBridge.lemiPayNativeCallBack(orderId, status, "支付失败");
        }
    }
}
