/*
 * Carries the access token, set once, with the inherited terminal info.
 */
package com.melveto.android.api.request;

public class LogoutRequest extends BaseRequest {
    private String accessToken;

    public LogoutRequest(String accessToken){
        this.accessToken = accessToken;
    }
}
