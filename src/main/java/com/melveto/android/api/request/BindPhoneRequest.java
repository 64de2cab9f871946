/*
 * Carries an access token, phone and code, which the constructor stores unchecked alongside the
 * inherited terminal info.
 */
package com.melveto.android.api.request;

public class BindPhoneRequest extends BaseRequest {
    private String accessToken;
    private String phone;
    private String code;

    public BindPhoneRequest(String accessToken, String phone, String code){
        this.accessToken = accessToken;
        this.phone = phone;
        this.code = code;
    }
}
