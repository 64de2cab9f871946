/*
 * Carries an access token, order id, pay mode and payment channel. The pay mode and payment
 * channel are plain ints stored without checking their values.
 */
package com.melveto.android.api.request;

public class PurchaseFlashSaleRequest extends BaseRequest {
    private String accessToken;
    private String orderId;
    private int payMode;
    private int paymentChannel;

    public PurchaseFlashSaleRequest(String accessToken, String orderId, int payMode, int paymentChannel){
        this.accessToken = accessToken;
        this.orderId = orderId;
        this.payMode = payMode;
        this.paymentChannel = paymentChannel;
    }
}
