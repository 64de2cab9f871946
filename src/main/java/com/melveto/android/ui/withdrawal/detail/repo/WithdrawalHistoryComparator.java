/*
 * Tells the paging diff which transfer orders are the same row (same non-empty id) and whether a
 * row's shown data changed (equals).
 */
package com.melveto.android.ui.withdrawal.detail.repo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.utils.StringUtils;

public class WithdrawalHistoryComparator extends DiffUtil.ItemCallback<TransferOrder> {

    @Override
    public boolean areItemsTheSame(@NonNull TransferOrder oldItem, @NonNull TransferOrder newItem) {
        return isTransferOrderTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull TransferOrder oldItem, @NonNull TransferOrder newItem) {
        return oldItem.equals(newItem);
    }

    /**
     * If either id is null or empty, the pair counts as different items. DiffUtil then removes and
     * re-inserts the row instead of updating it, and never calls areContentsTheSame for it.
     */
    private boolean isTransferOrderTheSame(@NonNull TransferOrder oldItem, @NonNull TransferOrder newItem) {
        if (!StringUtils.isNullOrEmpty(oldItem.getTransferOrderId()) && !StringUtils.isNullOrEmpty(newItem.getTransferOrderId())) {
            return oldItem.getTransferOrderId().equals(newItem.getTransferOrderId());
        }
        return false;
    }
}
