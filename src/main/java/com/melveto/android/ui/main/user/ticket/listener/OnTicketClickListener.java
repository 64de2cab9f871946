/*
 * Callback contract for acting on a single ticket when its use button is tapped.
 */
package com.melveto.android.ui.main.user.ticket.listener;

import com.melveto.android.api.model.Ticket;

public interface OnTicketClickListener {
    void onTicketClicked(Ticket ticket);

}
