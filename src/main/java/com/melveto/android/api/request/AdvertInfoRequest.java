/*
 * Carries a token, set by its constructor, alongside the inherited terminal info.
 */
package com.melveto.android.api.request;

public class AdvertInfoRequest extends BaseRequest {
    private String token;

    public AdvertInfoRequest(String token){
        this.token = token;
    }
}
