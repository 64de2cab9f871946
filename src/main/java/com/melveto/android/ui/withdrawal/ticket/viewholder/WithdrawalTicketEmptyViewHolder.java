/*
 * Holds the placeholder row the adapter shows when its ticket list is null or empty; nothing is
 * bound into it.
 */
package com.melveto.android.ui.withdrawal.ticket.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WithdrawalTicketEmptyViewHolder extends RecyclerView.ViewHolder {

    public WithdrawalTicketEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
