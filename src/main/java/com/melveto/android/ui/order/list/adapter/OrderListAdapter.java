/*
 * Shows a paged list of privilege orders, one row per order, using the item_order_list layout, and
 * the PrivilegeOrderComparator given to the paging base class decides how list updates are diffed.
 * Binding hands each order to its view holder and routes row clicks to one listener. Attach and
 * detach start and stop the holder's countdown, so only rows on screen run it.
 */
package com.melveto.android.ui.order.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.ui.order.list.history.repo.PrivilegeOrderComparator;
import com.melveto.android.ui.order.list.listener.OnOrderClickListener;
import com.melveto.android.ui.order.list.viewholder.OrderListViewHolder;

/**
 * Order list adapter
 */
public class OrderListAdapter extends PagedListAdapter<PrivilegeOrder, RecyclerView.ViewHolder> {

    /**
     * Read when a row is clicked, not when it is bound, so a listener set or replaced later also
     * reaches rows already on screen; while it is null, clicks do nothing.
     */
    private OnOrderClickListener mOnOrderClickListener;

    public OrderListAdapter() {
        super(new PrivilegeOrderComparator());
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        mOnOrderClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false keeps the row out of the parent, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        return new OrderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrivilegeOrder order = getItem(position);
        // A null item returns early and leaves the holder with whatever binding and click listener
        // it already had.
        if (order == null) {
            return;
        }
        ((OrderListViewHolder) holder).bind(order);
        ((OrderListViewHolder) holder).setOnOrderClickListener(currentOrder -> {
            if (mOnOrderClickListener != null) {
                mOnOrderClickListener.onOrderClicked(currentOrder);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof OrderListViewHolder) {
            ((OrderListViewHolder) holder).startCountDown();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof OrderListViewHolder) {
            ((OrderListViewHolder) holder).stopCountDown();
        }
    }
}
