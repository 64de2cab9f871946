/*
 * Static login dispatch. login forwards to the given strategy, and the shared type parameter ties
 * the callback to that strategy's response type. logout signs out of Alibc.
 */
package com.melveto.android.thirdpart.login;

import android.app.Activity;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;

public class ThirdPartLogin {

    public static <T extends AbstractThirdPartLoginResponse> void login(AbstractThirdPartLoginStrategy<T> loginStrategy,
                                                                        Activity activity, IThirdPartLoginCallback<T> loginCallback) {

        loginStrategy.login(activity, loginCallback);
    }

    public static void logout() {
        // Both outcomes of the Alibc logout are ignored, so callers get no signal of success or
        // failure.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String msg, String token) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
