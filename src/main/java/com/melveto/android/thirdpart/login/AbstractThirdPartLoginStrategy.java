/*
 * Base for platform login strategies, each delivering a response of type T to its callback.
 */
package com.melveto.android.thirdpart.login;

import android.app.Activity;

import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;

public abstract class AbstractThirdPartLoginStrategy<T extends AbstractThirdPartLoginResponse> {

    protected abstract void login(Activity activity, IThirdPartLoginCallback<T> loginCallback);
}
