/*
 * One payment channel, whose pay method starts a payment and reports its outcome through the
 * callback.
 */
package com.melveto.android.thirdpart.pay;

import android.app.Activity;

import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;

public interface IThirdPartPayStrategy<T extends IThirdPartPayInfo> {
    void pay(Activity activity, T info, IThirdPartPayCallback payCallback);
}
