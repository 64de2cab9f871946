/*
 * Carries an access token, an integer platform and a long transfer unit id, all stored as passed.
 */
package com.melveto.android.api.request;

public class TransferOrderRequest extends BaseRequest {
    private String accessToken;
    private int platform;
    private long transferUnitId;

    public TransferOrderRequest(String accessToken, int platform, long transferUnitId){
        this.accessToken = accessToken;
        this.platform = platform;
        this.transferUnitId = transferUnitId;
    }
}
