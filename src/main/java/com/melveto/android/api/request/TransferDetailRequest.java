/*
 * Carries only an access token, set by the constructor.
 */
package com.melveto.android.api.request;

public class TransferDetailRequest extends BaseRequest {
    private String accessToken;

    public TransferDetailRequest(String accessToken){
        this.accessToken = accessToken;
    }
}
