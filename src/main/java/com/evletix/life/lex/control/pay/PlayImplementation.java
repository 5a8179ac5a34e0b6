// Stand-in for the Alipay SDK payment (a billing service): no payment is made; every payment
// answers "unpaid" (-1) unless a test's own call sets the answer with setPayResult.
package com.evletix.life.lex.control.pay;

import android.app.Activity;

/**
 * 支付宝支付
 */
public class PlayImplementation implements PayInterface {

	/** 支付结果：0 成功，-1 失败 */
	private static int payResult = -1;

	public PlayImplementation(Activity activity) {
	}

	/** Sets the answer every later payment gets (0 paid, -1 unpaid). */
	public static void setPayResult(int result) {
		// Static, so the value applies to every instance and holds until it is changed again.
		payResult = result;
	}

	@Override
	public void mPay(String payParam, PayResultListener listener) {
		// Calls the listener at once, on the caller's thread, with the current shared payResult; a
		// null listener throws NullPointerException.
		listener.PayResult(payResult);
	}

	@Override
	public void mAuto(String payParam, PayResultListener listener) {
		// Answers the same way as mPay, with the same shared result.
		listener.PayResult(payResult);
	}

	public interface PayResultListener {
		/**
		 * Receives whatever code payResult holds, which starts at -1.
		 */
		void PayResult(int result);
	}
}
