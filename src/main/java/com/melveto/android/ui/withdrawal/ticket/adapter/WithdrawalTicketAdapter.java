/*
 * Feeds a RecyclerView with transfer ticket rows, or with one placeholder row when there are no
 * tickets. Setting the list or the selected ticket redraws every row. onCreateViewHolder inflates
 * a ticket or empty layout by view type. onBindViewHolder fills ticket rows, marks the row whose
 * id matches the selection, and gives the holder a listener that forwards clicks to whatever
 * listener the adapter holds at click time.
 */
package com.melveto.android.ui.withdrawal.ticket.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.TransferTicket;
import com.melveto.android.ui.withdrawal.ticket.listener.OnWithdrawalTicketClickListener;
import com.melveto.android.ui.withdrawal.ticket.viewholder.WithdrawalTicketEmptyViewHolder;
import com.melveto.android.ui.withdrawal.ticket.viewholder.WithdrawalTicketViewHolder;

import java.util.List;

public class WithdrawalTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any view type other than VIEW_TYPE_TICKET gets the empty layout.
     */
    private static final int VIEW_TYPE_TICKET = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    private List<TransferTicket> mTransferTicketList;
    private TransferTicket mSelectedTransferTicket;
    private OnWithdrawalTicketClickListener mOnWithdrawalTicketClickListener;

    /**
     * A null or empty list switches the adapter to the single placeholder row.
     */
    public void setTransferTicketList(List<TransferTicket> mTransferTicketList) {
        this.mTransferTicketList = mTransferTicketList;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows, so the previously highlighted row also loses its selected background.
     */
    public void setSelectedTransferTicket(TransferTicket mSelectedTransferTicket) {
        this.mSelectedTransferTicket = mSelectedTransferTicket;
        notifyDataSetChanged();
    }

    /**
     * No refresh is needed, because bound rows read this field when clicked.
     */
    public void setOnWithdrawalTicketClickListener(OnWithdrawalTicketClickListener onWithdrawalTicketClickListener) {
        this.mOnWithdrawalTicketClickListener = onWithdrawalTicketClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TICKET:
                return new WithdrawalTicketViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_withdrawal_ticket, parent, false));
            // Falls through to default, so unknown view types also get the empty layout.
            case VIEW_TYPE_EMPTY:

            default:
                return new WithdrawalTicketEmptyViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_withdrawal_ticket_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TICKET) {
            TransferTicket transferTicket = mTransferTicketList.get(position);
            if (transferTicket != null) {
                // Selection is decided by comparing ticket ids; a null selection leaves every row
                // unselected.
                boolean selected = mSelectedTransferTicket != null &&
                        mSelectedTransferTicket.getTicketId() == transferTicket.getTicketId();
                WithdrawalTicketViewHolder ticketViewHolder = (WithdrawalTicketViewHolder) holder;
                ticketViewHolder.bind(transferTicket, selected);
                // A new forwarding listener is made on each bind. It checks the adapter's listener
                // at click time, so a listener set after binding still gets clicks.
                ticketViewHolder.setOnWithdrawalTicketClickListener(new OnWithdrawalTicketClickListener() {
                    @Override
                    public void onWithdrawalTicketClicked(TransferTicket transferTicket) {
                        if (mOnWithdrawalTicketClickListener != null) {
                            mOnWithdrawalTicketClickListener.onWithdrawalTicketClicked(transferTicket);
                        }
                    }

                    @Override
                    public void onTicketUseClicked(TransferTicket transferTicket) {
                        if (mOnWithdrawalTicketClickListener != null) {
                            mOnWithdrawalTicketClickListener.onTicketUseClicked(transferTicket);
                        }
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        // Example: a list of three tickets gives 3 rows, while a null or empty list gives 1 row,
        // the placeholder.
        return mTransferTicketList == null || mTransferTicketList.isEmpty() ? 1 : mTransferTicketList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so in the ticket case row positions equal list
        // indices.
        return mTransferTicketList == null || mTransferTicketList.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_TICKET;
    }
}
