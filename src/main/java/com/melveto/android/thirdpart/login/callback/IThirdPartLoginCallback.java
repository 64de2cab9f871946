/*
 * Receives the outcome of one login attempt: a typed response, a ThirdPartLoginException, or a
 * cancellation.
 */
package com.melveto.android.thirdpart.login.callback;

import com.melveto.android.thirdpart.login.AbstractThirdPartLoginResponse;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;

public interface IThirdPartLoginCallback<T extends AbstractThirdPartLoginResponse> {

    void onSuccess(T response);

    void onFailure(ThirdPartLoginException exception);

    void onCancel();
}
