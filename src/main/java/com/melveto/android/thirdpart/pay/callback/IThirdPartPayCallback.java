/*
 * Receives the outcome of a payment as a success, a failure with a coded exception, or a cancel.
 */
package com.melveto.android.thirdpart.pay.callback;

import com.melveto.android.thirdpart.pay.ThirdPartPayException;

public interface IThirdPartPayCallback {

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     *
     * @param e 支付异常
     */
    void onFailure(ThirdPartPayException e);

    /**
     * 取消支付
     */
    void onCancel();

}
