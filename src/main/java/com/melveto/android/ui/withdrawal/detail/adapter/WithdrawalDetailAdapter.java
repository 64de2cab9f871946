/*
 * Feeds paged transfer orders into a RecyclerView. The paging library supplies items, the
 * comparator decides which rows changed between lists, and each row is inflated from one layout
 * and filled by the view holder's bind.
 */
package com.melveto.android.ui.withdrawal.detail.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.ui.withdrawal.detail.repo.WithdrawalHistoryComparator;
import com.melveto.android.ui.withdrawal.detail.viewholder.WithdrawalDetailViewHolder;

public class WithdrawalDetailAdapter extends PagedListAdapter<TransferOrder, RecyclerView.ViewHolder> {


    /**
     * Successive paged lists are diffed with this comparator, which matches rows by transfer order
     * id.
     */
    public WithdrawalDetailAdapter() {
        super(new WithdrawalHistoryComparator());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WithdrawalDetailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_withdrawal_detail, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getItem returns null for a placeholder that has not loaded yet, so that row stays
        // unbound. The cast holds because onCreateViewHolder only creates this holder type.
        final TransferOrder order = getItem(position);
        if (order != null) {
            ((WithdrawalDetailViewHolder) holder).bind(order);
        }
    }
}
