/*
 * Binds the five view fields of OrderStatusCardPasswordViewHolder to views in the row layout by id
 * and clears them again on unbind. ButterKnife.bind in the holder's constructor creates this
 * class; each lookup requires the view to exist with the given type, and the quoted text names the
 * field when it does not.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.MarqueeTextView;

public class OrderStatusCardPasswordViewHolder_ViewBinding implements Unbinder {
    private OrderStatusCardPasswordViewHolder target;

    /**
     * Runs inside the holder's constructor, so every field is set before the adapter first calls
     * bind.
     */
    public OrderStatusCardPasswordViewHolder_ViewBinding(OrderStatusCardPasswordViewHolder target, View source) {
        this.target = target;

        target.mTvOrderStatusCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_status_card_number, "field 'mTvOrderStatusCardNumber'", MarqueeTextView.class);
        target.mBtnOrderStatusCopyCardNumber = Utils.findRequiredViewAsType(source, R.id.btn_order_status_copy_card_number, "field 'mBtnOrderStatusCopyCardNumber'", Button.class);
        target.mTvOrderStatusCardPassword = Utils.findRequiredViewAsType(source, R.id.tv_order_status_card_password, "field 'mTvOrderStatusCardPassword'", MarqueeTextView.class);
        target.mBtnOrderStatusCopyCardPassword = Utils.findRequiredViewAsType(source, R.id.btn_order_status_copy_card_password, "field 'mBtnOrderStatusCopyCardPassword'", Button.class);
        target.mTvOrderStatusCardExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_order_status_card_expire_time, "field 'mTvOrderStatusCardExpireTime'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderStatusCardPasswordViewHolder target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its row views.
        target.mTvOrderStatusCardNumber = null;
        target.mBtnOrderStatusCopyCardNumber = null;
        target.mTvOrderStatusCardPassword = null;
        target.mBtnOrderStatusCopyCardPassword = null;
        target.mTvOrderStatusCardExpireTime = null;
    }
}
