/*
 * RecyclerView holder for the empty-list row; it only runs ButterKnife binding on the row view and
 * declares no fields or behavior.
 */
package com.melveto.android.ui.main.user.ticket.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class TicketEmptyViewHolder extends RecyclerView.ViewHolder {

    public TicketEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
