/*
 * Carries a list of transfer tickets. The getter returns the stored list without copying it.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.TransferTicket;

import java.util.List;

public class TransferTicketResponse extends BaseResponse {
    private List<TransferTicket> transferTicketList;

    public List<TransferTicket> getTransferTicketList() {
        return transferTicketList;
    }
}
