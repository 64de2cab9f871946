/*
 * Central entry point for the app's third-party work, kept as one shared instance. init builds the
 * WeChat API object stored here and starts the asynchronous Alibc trade and JD Kepler SDK setups,
 * whose results are only logged. pay and login choose a platform strategy from an enum and hand it
 * to ThirdPartPay or ThirdPartLogin. getWXApi and checkWXAppInstalled read the stored WeChat
 * handle, so init must run first: mWXApi stays null until then.
 */
package com.melveto.android.thirdpart;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.IOaidCallBck;
import com.kepler.jd.login.KeplerApiManager;
import com.melveto.android.log.Logger;
import com.melveto.android.thirdpart.login.ThirdPartLogin;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLogin;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.jd.JDLogin;
import com.melveto.android.thirdpart.login.wx.WXLogin;
import com.melveto.android.thirdpart.pay.ThirdPartPay;
import com.melveto.android.thirdpart.pay.ThirdPartPayException;
import com.melveto.android.thirdpart.pay.ThirdPartPayType;
import com.melveto.android.thirdpart.pay.ali.Alipay;
import com.melveto.android.thirdpart.pay.ali.AlipayInfo;
import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;
import com.melveto.android.thirdpart.pay.wx.WXErrCodeEx;
import com.melveto.android.thirdpart.pay.wx.WXPay;
import com.melveto.android.thirdpart.pay.wx.WXPayInfo;
import com.melveto.android.utils.JsonUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ThirdPart {
    private static final String TAG = "ThirdPart";

    /**
     * WeChat API handle, null until init runs. Every caller of getInstance shares it.
     */
    private IWXAPI mWXApi;

    private ThirdPart(){
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily, exactly once, on the first getInstance call,
     * with no explicit locking.
     */
    private static class SingletonHolder {
        private static final ThirdPart INSTANCE = new ThirdPart();
    }

    public static ThirdPart getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Both SDK inits below are asynchronous, so the SDKs may not be ready when init returns.
     * Failures are only logged and never reported to the caller. The application context is used
     * throughout, so passing an Activity does not tie the SDKs to that Activity.
     */
    public void init(Context context) {
        // The same app id is used both to create the API object and to register it.
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
        mWXApi.registerApp("YOUR_WX_APP_ID");

        AlibcTradeSDK.asyncInit((Application) context.getApplicationContext(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "init AlibcTradeSDK success.");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.e(TAG, "init AlibcTradeSDK failure, code: " + code + " msg: " + msg);
            }
        });

        KeplerApiManager.asyncInitSdk((Application) context.getApplicationContext(), "YOUR_KEPLER_APP_KEY",
                "YOUR_KEPLER_APP_SECRET", "", new IOaidCallBck() {

                    @Override
                    public String getOaid() {
                        return null;
                    }
                }, new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        Logger.d(TAG, "jd kepler init success.");
                    }

                    @Override
                    public void onFailure() {
                        Logger.d(TAG, "jd kepler init failure.");
                    }
        });
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * Alipay info is built by its own constructor from the JSON, while WeChat info is parsed with
     * JsonUtils. Each then goes to ThirdPartPay.pay with the matching strategy. A payType with no
     * case here makes no call and no callback.
     */
    public void pay(Activity activity, ThirdPartPayType payType, String payInfoJson,
                    IThirdPartPayCallback payCallback) {
        switch (payType) {
            case ALIPAY:
            {
                AlipayInfo alipayInfo = new AlipayInfo(payInfoJson);
                ThirdPartPay.pay(new Alipay(), activity, alipayInfo, payCallback);
                break;
            }
            case WECHAT:
            {
                WXPayInfo wxPayInfo = JsonUtils.fromJson(payInfoJson, WXPayInfo.class);
                // A WeChat payload that parses to null is reported as code 1001, with the message
                // WXErrCodeEx holds for it. The method returns before any payment starts, and with
                // a null callback the failure is silent.
                if (wxPayInfo == null) {
                    if (payCallback != null) {
                        payCallback.onFailure(new ThirdPartPayException(1001,
                                WXErrCodeEx.getMessageByCode(1001)));
                    }
                    return;
                }

                ThirdPartPay.pay(WXPay.getInstance(), activity, wxPayInfo, payCallback);
                break;
            }
        }
    }

    /**
     * WeChat reuses the shared WXLogin instance, whereas Taobao and JD get a new strategy on each
     * call. The callback parameter is a raw type, so its response type is not checked against the
     * chosen strategy's.
     */
    public void login(Activity activity, ThirdPartLoginType loginType, IThirdPartLoginCallback loginCallback) {
        switch (loginType) {
            case WECHAT:
                ThirdPartLogin.login(WXLogin.getInstance(), activity, loginCallback);
                break;
            case TAOBAO:
                ThirdPartLogin.login(new AliLogin(), activity, loginCallback);
                break;
            case JD:
                ThirdPartLogin.login(new JDLogin(), activity, loginCallback);
                break;
        }
    }

    /**
     * Delegates to ThirdPartLogin.logout, which signs out of Alibc only.
     */
    public void logout() {
        ThirdPartLogin.logout();
    }

    /**
     * Requires init first, otherwise mWXApi is null. Returns true only if WeChat is installed and
     * its supported API level is at least the threshold below.
     */
    public boolean checkWXAppInstalled() {
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= 570425345;
    }
}
