/*
 * RecyclerView holder for the list footer row; it only runs ButterKnife binding on the row view
 * and declares no fields or behavior.
 */
package com.melveto.android.ui.main.user.ticket.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class TicketFooterViewHolder extends RecyclerView.ViewHolder {

    public TicketFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
