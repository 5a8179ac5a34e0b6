/*
 * Payment entry points that take a parameter string and report through a result listener.
 */
package com.evletix.life.lex.control.pay;

public interface PayInterface {
    public void mPay(String payParam, PlayImplementation.PayResultListener listener);

    public void mAuto(String payParam, PlayImplementation.PayResultListener listener);
}
