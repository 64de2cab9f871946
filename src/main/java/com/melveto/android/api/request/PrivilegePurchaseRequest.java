/*
 * Carries an access token, an order id and a payment channel. Each is set once by the constructor,
 * and the channel is a plain int whose value is not checked.
 */
package com.melveto.android.api.request;

public class PrivilegePurchaseRequest extends BaseRequest {
    /**
     * 访问Token
     */
    private String accessToken;
    /**
     * 应用orderId
     */
    private String orderId;
    /**
     * 支付渠道
     */
    private int paymentChannel;

    public PrivilegePurchaseRequest(String accessToken, String orderId, int paymentChannel) {
        this.accessToken = accessToken;
        this.orderId = orderId;
        this.paymentChannel = paymentChannel;
    }
}
