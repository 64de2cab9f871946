/*
 * Taobao login through Alibc. If a session already exists, login answers at once; otherwise it
 * opens the Alibc login screen and reports the outcome to the callback.
 */
package com.melveto.android.thirdpart.login.ali;

import android.app.Activity;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.melveto.android.log.Logger;
import com.melveto.android.thirdpart.login.AbstractThirdPartLoginStrategy;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;

public class AliLogin extends AbstractThirdPartLoginStrategy<AliLoginResponse> {
    private static final String TAG = "AliLogin";

    @Override
    public void login(Activity activity, IThirdPartLoginCallback<AliLoginResponse> loginCallback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();

        // An existing session is returned straight away, without showing the login screen.
        if (alibcLogin.isLogin()) {
            loginCallback.onSuccess(new AliLoginResponse(AlibcLogin.getInstance().getSession()));
            return;
        }

        // In the success callback, only errorCode 2 leads to onSuccess. Any other code reaches no
        // callback method, and sessionJson is not used: the session is read again from AlibcLogin.
        alibcLogin.showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int errorCode, String errorMsg, String sessionJson) {
                if (errorCode == 2) {
                    if (loginCallback != null) {
                        loginCallback.onSuccess(new AliLoginResponse(AlibcLogin.getInstance().getSession()));
                    }
                }
            }

            // Failures are logged, then passed on with Alibc's own code and message.
            @Override
            public void onFailure(int code, String msg) {
                Logger.e(TAG, "ali login error: " + code + " message: " + msg);
                if (loginCallback != null) {
                    loginCallback.onFailure(new ThirdPartLoginException(code, msg));
                }
            }
        });
    }
}
