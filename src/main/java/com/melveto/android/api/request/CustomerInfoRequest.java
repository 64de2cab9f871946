/*
 * Carries only an access token beside the inherited terminal info.
 */
package com.melveto.android.api.request;

public class CustomerInfoRequest extends BaseRequest {
    private String accessToken;

    public CustomerInfoRequest(String accessToken){
        this.accessToken = accessToken;
    }
}
