package com.melveto.android.thirdpart.login.jd;

import android.app.Activity;

import com.melveto.android.thirdpart.login.AbstractThirdPartLoginStrategy;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;

/**
 * Login strategy typed to JDLoginResponse.
 */
public class JDLogin extends AbstractThirdPartLoginStrategy<JDLoginResponse> {

    @Override
    public void login(Activity activity, IThirdPartLoginCallback<JDLoginResponse> loginCallback) {
    }
}
