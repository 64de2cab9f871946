/*
 * Callbacks from a ticket row: a tap on the row body and a tap on its use button, each passing
 * that row's ticket.
 */
package com.melveto.android.ui.withdrawal.ticket.listener;

import com.melveto.android.api.model.TransferTicket;

public interface OnWithdrawalTicketClickListener {

    void onWithdrawalTicketClicked(TransferTicket transferTicket);

    void onTicketUseClicked(TransferTicket transferTicket);
}
