/*
 * Forwards a payment to the chosen strategy, and the shared type parameter makes the info type
 * match the strategy, for example AlipayInfo for Alipay.
 */
package com.melveto.android.thirdpart.pay;

import android.app.Activity;

import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;

public class ThirdPartPay {

    public static <T extends IThirdPartPayInfo> void pay(IThirdPartPayStrategy<T> payStrategy, Activity activity, T info, IThirdPartPayCallback payCallback) {
        payStrategy.pay(activity, info, payCallback);
    }
}
