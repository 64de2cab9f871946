/*
 * Starts a WeChat login through the shared WeChat API and turns the SDK's asynchronous SendAuth
 * response into callbacks. login stores the caller's callback in the single shared instance and
 * sends the request. onResp must later be called with the response, and it reports success with
 * the authorization code, a cancel, or a failure before it clears the stored callback. A new login
 * call replaces the stored callback, so only one login can wait for a response at a time.
 */
package com.melveto.android.thirdpart.login.wx;

import android.app.Activity;

import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.AbstractThirdPartLoginStrategy;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXLogin extends AbstractThirdPartLoginStrategy<WXLoginResponse> {

    /**
     * Set by login and read by onResp; while it is null, a late or repeated response is ignored.
     */
    private IThirdPartLoginCallback<WXLoginResponse> mLoginCallback;

    private WXLogin() {
    }

    public static WXLogin getInstance() {
        return WXLogin.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WXLogin INSTANCE = new WXLogin();
    }

    @Override
    public void login(Activity activity, IThirdPartLoginCallback<WXLoginResponse> loginCallback) {
        mLoginCallback = loginCallback;
        // When the app check fails, the login fails at once with CODE_UNSUPPORTED and no request
        // is sent.
        if (!ThirdPart.getInstance().checkWXAppInstalled()) {
            if (mLoginCallback != null) {
                mLoginCallback.onFailure(new ThirdPartLoginException(WXErrCodeEx.CODE_UNSUPPORTED, WXErrCodeEx.getMessageByCode(WXErrCodeEx.CODE_UNSUPPORTED)));
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        //state 用于保持请求和回调的状态，授权请求后原样带回给第三方。
        req.scope = "snsapi_userinfo";
        req.state = "super_card_wx_login";
        ThirdPart.getInstance().getWXApi().sendReq(req);
    }

    public void onResp(SendAuth.Resp resp) {
        if (mLoginCallback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mLoginCallback.onSuccess(new WXLoginResponse(resp.code));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
            mLoginCallback.onFailure(new ThirdPartLoginException(resp.errCode, resp.errStr));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mLoginCallback.onCancel();
        } else {
            mLoginCallback.onFailure(new ThirdPartLoginException(resp.errCode, resp.errStr));
        }
        // Cleared so that each login reports its response only once.
        mLoginCallback = null;
    }
}
