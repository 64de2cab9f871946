/*
 * Carries a new access and refresh token pair. Unlike the login result, it has no setters and no
 * profile data.
 */
package com.melveto.android.api.response;

public class RefreshTokenResponse extends BaseResponse {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
