/*
 * Carries one transfer order, read only through its getter.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.TransferOrder;

public class TransferOrderResponse extends BaseResponse {
    private TransferOrder transferOrder;

    public TransferOrder getTransferOrder() {
        return transferOrder;
    }
}
