/*
 * Returns the new flash sale order's id as a string.
 */
package com.melveto.android.api.response;

public class SubmitFlashSaleOrderResponse extends BaseResponse {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
