/*
 * Carries an access token, an integer platform and a long transfer ticket id, all set once by the
 * constructor.
 */
package com.melveto.android.api.request;

public class TransferByTicketRequest extends BaseRequest {
    private String accessToken;
    private int platform;
    private long transferTicketId;

    public TransferByTicketRequest(String accessToken, int platform, long transferTicketId){
        this.accessToken = accessToken;
        this.platform = platform;
        this.transferTicketId = transferTicketId;
    }
}
