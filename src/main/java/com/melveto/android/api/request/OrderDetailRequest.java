/*
 * Carries an access token and an order id, both stored exactly as passed.
 */
package com.melveto.android.api.request;

public class OrderDetailRequest extends BaseRequest {
    private String accessToken;
    private String orderId;

    public OrderDetailRequest(String accessToken, String orderId){
        this.accessToken = accessToken;
        this.orderId = orderId;
    }
}
