/*
 * Pays through the Alipay SDK by passing the order string from AlipayInfo to PayTask.payV2,
 * parsing the returned map with AlipayResult and mapping the outcome to the callback. The SDK call
 * runs inside a Single, so the RxUtils transformer decides which threads the call and the
 * callbacks run on. A resultStatus of "9000" counts as success and "6001" counts as a cancel. Any
 * other value, including a missing status, is a failure whose code and text come from
 * AlipayErrCode.
 */
package com.melveto.android.thirdpart.pay.ali;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melveto.android.thirdpart.pay.IThirdPartPayStrategy;
import com.melveto.android.thirdpart.pay.ThirdPartPayException;
import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class Alipay implements IThirdPartPayStrategy<AlipayInfo> {
    @Override
    public void pay(Activity activity, AlipayInfo info, final IThirdPartPayCallback payCallback) {
        Single<Map<String, String>> singlePay = Single.create(emitter -> {
            PayTask payTask = new PayTask(activity);
            // The result map is emitted as it is, and if payV2 throws inside create, RxJava routes
            // the exception to onError instead.
            emitter.onSuccess(payTask.payV2(info.getOrderInfo(), true));
        });
        singlePay.compose(RxUtils.singleIOToMain())
                .subscribe(new SingleObserver<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        AlipayResult payResult = new AlipayResult(resultMap);
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // The callback may be null, and the outcome is then dropped.
                            if (payCallback != null) {
                                payCallback.onSuccess();
                            }
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (payCallback != null) {
                                payCallback.onCancel();
                            }
                        } else {
                            if (payCallback != null) {
                                payCallback.onFailure(new ThirdPartPayException(AlipayErrCode.getIntCodeByString(resultStatus), AlipayErrCode.getTextByCode(resultStatus)));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (payCallback != null) {
                            // Errors in the Rx chain carry no status string, so they are reported
                            // with the fixed status "6004" looked up in AlipayErrCode.
                            payCallback.onFailure(new ThirdPartPayException(AlipayErrCode.getIntCodeByString("6004"), AlipayErrCode.getTextByCode("6004")));
                        }
                    }
                });
    }
}
