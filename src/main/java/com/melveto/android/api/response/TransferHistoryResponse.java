/*
 * Carries a list of past transfer orders. The getter returns the stored list without copying it.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.TransferOrder;

import java.util.List;

public class TransferHistoryResponse extends BaseResponse {
    private List<TransferOrder> transferOrderList;

    public List<TransferOrder> getTransferOrderList() {
        return transferOrderList;
    }
}
