/*
 * Runs a Kepler web-view login and forwards the result to the callback, turning authFailed codes
 * into exceptions carrying JDErrCode messages.
 */
package com.melveto.android.thirdpart.login.jd;

import android.app.Activity;

import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.melveto.android.thirdpart.login.AbstractThirdPartLoginStrategy;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;

/**
 * Login strategy typed to JDLoginResponse: signs in through Kepler and answers the callback.
 */
public class JDLogin extends AbstractThirdPartLoginStrategy<JDLoginResponse> {

    @Override
    public void login(Activity activity, IThirdPartLoginCallback<JDLoginResponse> loginCallback) {
        // The Kepler result object is dropped, so a successful login yields an empty
        // JDLoginResponse.
        KeplerApiManager.getWebViewService().login(activity, new LoginListener() {
            @Override
            public void authSuccess(Object result) {
                if (loginCallback != null) {
                    loginCallback.onSuccess(new JDLoginResponse());
                }
            }

            // The message comes from JDErrCode, so an unmapped code such as 0 produces an
            // exception with a null message.
            @Override
            public void authFailed(int errorCode) {
                if (loginCallback != null) {
                    loginCallback.onFailure(new ThirdPartLoginException(errorCode, JDErrCode.getMessageByCode(errorCode)));
                }
            }
        });
    }
}
