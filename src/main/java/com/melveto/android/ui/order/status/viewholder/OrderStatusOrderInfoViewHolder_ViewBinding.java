/*
 * Assigns the order-info holder's four TextView fields from the row layout by id and nulls them on
 * unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderStatusOrderInfoViewHolder_ViewBinding implements Unbinder {
    private OrderStatusOrderInfoViewHolder target;

    public OrderStatusOrderInfoViewHolder_ViewBinding(OrderStatusOrderInfoViewHolder target, View source) {
        this.target = target;

        // Each lookup demands a TextView with that id, and the quoted text names the field in the
        // failure message.
        target.mTvOrderDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_status, "field 'mTvOrderDetailStatus'", TextView.class);
        target.mTvOrderStatusOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_status_order_id, "field 'mTvOrderStatusOrderId'", TextView.class);
        target.mTvOrderStatusOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_status_order_time, "field 'mTvOrderStatusOrderTime'", TextView.class);
        target.mTvOrderStatusOrderAccount = Utils.findRequiredViewAsType(source, R.id.tv_order_status_order_account, "field 'mTvOrderStatusOrderAccount'", TextView.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, since the first call nulls target.
        OrderStatusOrderInfoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the holder's references to all four views set in the constructor.
        target.mTvOrderDetailStatus = null;
        target.mTvOrderStatusOrderId = null;
        target.mTvOrderStatusOrderTime = null;
        target.mTvOrderStatusOrderAccount = null;
    }
}
