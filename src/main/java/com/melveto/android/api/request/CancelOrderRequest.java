/*
 * Carries an access token and an order id, both stored as passed, including null.
 */
package com.melveto.android.api.request;

public class CancelOrderRequest extends BaseRequest {
    private String accessToken;
    private String orderId;

    public CancelOrderRequest(String accessToken, String orderId){
        this.accessToken = accessToken;
        this.orderId = orderId;
    }
}
