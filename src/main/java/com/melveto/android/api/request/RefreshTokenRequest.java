/*
 * Carries a refresh token rather than an access token, set by the constructor.
 */
package com.melveto.android.api.request;

public class RefreshTokenRequest extends BaseRequest {
    private String refreshToken;

    public RefreshTokenRequest(String refreshToken){
        this.refreshToken = refreshToken;
    }
}
