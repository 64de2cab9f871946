/*
 * Shows a ticket list in a RecyclerView with one extra slot: a footer after the tickets, or a
 * single empty view when there are none. Check state is a SparseBooleanArray keyed by position. It
 * is owned here, handed to each TicketViewHolder on bind, and seeded from a preselected ticket in
 * setTicketList. Ticket clicks and checked changes from the holders go to the listeners the screen
 * sets, and a checked change also triggers a full rebind so that every holder shows the new state.
 */
package com.melveto.android.ui.main.user.ticket.adapter;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.ui.main.user.ticket.listener.OnTicketCheckedChangeListener;
import com.melveto.android.ui.main.user.ticket.listener.OnTicketClickListener;
import com.melveto.android.ui.main.user.ticket.viewholder.TicketEmptyViewHolder;
import com.melveto.android.ui.main.user.ticket.viewholder.TicketFooterViewHolder;
import com.melveto.android.ui.main.user.ticket.viewholder.TicketViewHolder;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_TICKET = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_EMPTY = 3;

    /**
     * May be null; then only the empty view is shown.
     */
    private List<Ticket> mTicketList;

    private boolean mSelectTicketMode = false;
    private OnTicketClickListener mOnTicketClickListener;
    private OnTicketCheckedChangeListener mOnTicketCheckedChangeListener;
    /**
     * Keys are positions in mTicketList, so entries only make sense against the list last passed
     * to setTicketList.
     */
    private SparseBooleanArray mStateCheckedMap = new SparseBooleanArray();

    public void setTicketList(List<Ticket> ticketList, boolean selectTicketMode, Ticket selectedTicket) {
        mTicketList = ticketList;
        mSelectTicketMode = selectTicketMode;
        // Without a preselected ticket the map is left as it is. With one, each index is set by
        // comparing customer ticket ids; for example, id 7 at index 1 of three tickets gives
        // false, true, false.
        if (selectedTicket != null && ticketList != null) {
            for (int i = 0; i < ticketList.size(); i++) {
                if (selectedTicket.getCustomerTicketId() == mTicketList.get(i).getCustomerTicketId()) {
                    mStateCheckedMap.put(i, true);
                } else {
                    mStateCheckedMap.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnTicketClickListener(OnTicketClickListener onTicketClickListener) {
        mOnTicketClickListener = onTicketClickListener;
    }

    public void setmOnTicketCheckedChangeListener(OnTicketCheckedChangeListener onTicketCheckedChangeListener) {
        mOnTicketCheckedChangeListener = onTicketCheckedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (i) {
            case VIEW_TYPE_TICKET:
                // Select mode is read when the holder is created and is passed into it.
                viewHolder = new TicketViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ticket, viewGroup, false), mSelectTicketMode);
                break;

            case VIEW_TYPE_FOOTER:
                viewHolder = new TicketFooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ticket_footer, viewGroup, false));
                break;

            case VIEW_TYPE_EMPTY:
                viewHolder = new TicketEmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ticket_empty, viewGroup, false));
                break;

            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case VIEW_TYPE_TICKET:
                if (mTicketList != null && i < mTicketList.size()) {
                    Ticket ticket = mTicketList.get(i);
                    if (ticket == null) {
                        return;
                    }
                    TicketViewHolder ticketViewHolder = (TicketViewHolder) viewHolder;
                    // The shared map is passed in, so the holder reads and changes the same check
                    // state this adapter keeps.
                    ticketViewHolder.bind(ticket, i, mStateCheckedMap);
                    // Listeners are set again on every bind, because holders are reused for other
                    // positions.
                    ticketViewHolder.setOnTicketClickListener(t -> {
                        if(mOnTicketClickListener!=null) {
                            mOnTicketClickListener.onTicketClicked(t);
                        }
                    });
                    ticketViewHolder.setmOnTicketCheckedChangeListener(sparseBooleanArray -> {
                        notifySelect(sparseBooleanArray);
                    });
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Tickets plus one. Three tickets give 4 items, and the last of them is the footer; a null
        // or empty list gives 1, the empty view.
        return (mTicketList == null ? 0 : mTicketList.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(mTicketList ==null  || mTicketList.isEmpty()){
            return VIEW_TYPE_EMPTY;
        }
        // Reached only for a non-empty list, where the last position is the footer.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_TICKET;
    }

    public void notifySelect(SparseBooleanArray sparseBooleanArray) {
        // With no listener set, a checked change is neither forwarded nor redrawn.
        if (mOnTicketCheckedChangeListener != null) {
            // A Handler made without a Looper uses the calling thread's, so this must be called on
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.post(() -> {
                // Posted so that the refresh runs after the current check callback returns, while
                // the listener below is told at once.
                notifyDataSetChanged();
            });
            mOnTicketCheckedChangeListener.onCheckedChangeListener(sparseBooleanArray);
        }
    }
}
