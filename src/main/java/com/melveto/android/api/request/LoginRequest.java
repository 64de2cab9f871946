/*
 * Carries the phone number and SMS code given to the constructor; neither has a getter or a
 * setter.
 */
package com.melveto.android.api.request;

/**
 * 手机号 + 短信验证码登录
 */
public class LoginRequest extends BaseRequest {
    private String phone;
    private String code;

    public LoginRequest(String phone, String code){
        this.phone = phone;
        this.code = code;
    }
}
