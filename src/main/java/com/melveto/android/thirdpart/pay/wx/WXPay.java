/*
 * Pays through the WeChat SDK: pay checks the seven WXPayInfo fields and that WeChat is installed,
 * then copies the fields into a PayReq and sends it through the shared WeChat API. The result
 * arrives asynchronously, and onResp must be called with it. onResp maps the response to success,
 * cancel or failure and then clears the stored callback. The callback lives in the single shared
 * instance, so a new pay call replaces a callback that is still waiting.
 */
package com.melveto.android.thirdpart.pay.wx;

import android.app.Activity;

import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.pay.IThirdPartPayStrategy;
import com.melveto.android.thirdpart.pay.ThirdPartPayException;
import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;
import com.melveto.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXPay implements IThirdPartPayStrategy<WXPayInfo> {

    /**
     * While it is null, onResp ignores the response.
     */
    private IThirdPartPayCallback mPayCallback;

    private WXPay() {
    }

    public static WXPay getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WXPay INSTANCE = new WXPay();
    }

    @Override
    public void pay(Activity activity, WXPayInfo info, IThirdPartPayCallback payCallback) {
        mPayCallback = payCallback;
        // The fields are checked before the app is, so an incomplete order fails with code 1001
        // even when WeChat is missing, and nothing is sent.
        if (StringUtils.isNullOrEmpty(info.getAppId()) ||
                StringUtils.isNullOrEmpty(info.getPartnerId()) ||
                StringUtils.isNullOrEmpty(info.getPrepayId()) ||
                StringUtils.isNullOrEmpty(info.getPackageValue()) ||
                StringUtils.isNullOrEmpty(info.getNonceStr()) ||
                StringUtils.isNullOrEmpty(info.getTimestamp()) ||
                StringUtils.isNullOrEmpty(info.getSign())) {
            if (mPayCallback != null) {
                mPayCallback.onFailure(new ThirdPartPayException(1001, WXErrCodeEx.getMessageByCode(1001)));
            }
            return;
        }
        // A missing app fails with code 1000, and no request is sent.
        if (!ThirdPart.getInstance().checkWXAppInstalled()) {
            if (mPayCallback != null) {
                mPayCallback.onFailure(new ThirdPartPayException(1000, WXErrCodeEx.getMessageByCode(1000)));
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        ThirdPart.getInstance().getWXApi().sendReq(req);
    }

    public void onResp(BaseResp resp) {
        if (mPayCallback == null) {
            return;
        }
        // Every code other than ERR_OK and ERR_USER_CANCEL ends in onFailure with the SDK's code
        // and text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mPayCallback.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            mPayCallback.onFailure(new ThirdPartPayException(resp.errCode, resp.errStr));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mPayCallback.onCancel();
        } else {
            mPayCallback.onFailure(new ThirdPartPayException(resp.errCode, resp.errStr));
        }
        mPayCallback = null;
    }
}
