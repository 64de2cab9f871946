/*
 * Wraps one pay result for a flash sale purchase.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PayResult;

public class PurchaseFlashSaleResponse extends BaseResponse {
    private PayResult payResult;

    public PayResult getPayResult() {
        return payResult;
    }
}
