/*
 * Carries the authorization code from a successful WeChat login response to the login callback.
 */
package com.melveto.android.thirdpart.login.wx;

import com.melveto.android.thirdpart.login.AbstractThirdPartLoginResponse;

public class WXLoginResponse extends AbstractThirdPartLoginResponse {

    private String code;

    public WXLoginResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
