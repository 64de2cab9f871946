/*
 * Wraps one pay result for a privilege purchase.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PayResult;

public class PrivilegePurchaseResponse extends BaseResponse {

    private PayResult payResult;

    public PayResult getPayResult() {
        return payResult;
    }
}
