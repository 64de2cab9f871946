/*
 * Carries only an access token beside the inherited terminal info.
 */
package com.melveto.android.api.request;

public class TransferTicketRequest extends BaseRequest {
    private String accessToken;

    public TransferTicketRequest(String accessToken){
        this.accessToken = accessToken;
    }
}
