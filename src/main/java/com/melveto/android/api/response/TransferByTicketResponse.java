/*
 * Carries the transfer order made from a ticket, read only through its getter.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.TransferOrder;

public class TransferByTicketResponse extends BaseResponse {
    private TransferOrder transferOrder;

    public TransferOrder getTransferOrder() {
        return transferOrder;
    }
}
