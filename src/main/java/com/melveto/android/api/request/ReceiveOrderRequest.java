/*
 * Carries an access token and a material order id, both strings that the constructor stores as
 * passed.
 */
package com.melveto.android.api.request;

public class ReceiveOrderRequest extends BaseRequest {
    private String accessToken;
    /**
     * 领取物料id
     */
    private String materialOrderId;

    public ReceiveOrderRequest(String accessToken, String materialOrderId){
        this.accessToken = accessToken;
        this.materialOrderId = materialOrderId;
    }
}
