package com.melveto.android.ui.order.list.history.repo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.melveto.android.api.model.PrivilegeOrder;

/**
 * Identity is judged by order id alone and contents by the order's own equality, so an order whose
 * other fields change while its id stays the same is redrawn.
 */
public class PrivilegeOrderComparator extends DiffUtil.ItemCallback<PrivilegeOrder> {

    @Override
    public boolean areItemsTheSame(@NonNull PrivilegeOrder oldItem, @NonNull PrivilegeOrder newItem) {
        return isRechargeOrderTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull PrivilegeOrder oldItem, @NonNull PrivilegeOrder newItem) {
        return oldItem.equals(newItem);
    }

    private boolean isRechargeOrderTheSame(PrivilegeOrder oldItem, PrivilegeOrder newItem) {
        // An order without an id never matches, not even itself, so DiffUtil treats it as removed
        // and re-added.
        if (oldItem.getOrderId() == null || newItem.getOrderId() == null) {
            return false;
        }

        return oldItem.getOrderId().equals(newItem.getOrderId());
    }

}
