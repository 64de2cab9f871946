/*
 * Assigns the header holder's six view fields from the row layout by id and nulls them on unbind.
 * ButterKnife.bind in the holder's constructor creates it, so the lookups finish before the
 * adapter's first bind; a missing view or a view of another type makes the lookup fail with the
 * quoted field name.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderStatusHeaderViewHolder_ViewBinding implements Unbinder {
    private OrderStatusHeaderViewHolder target;

    public OrderStatusHeaderViewHolder_ViewBinding(OrderStatusHeaderViewHolder target, View source) {
        this.target = target;

        target.mIvOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_status_icon, "field 'mIvOrderStatusIcon'", ImageView.class);
        target.mTvOrderStatusTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_status_title, "field 'mTvOrderStatusTitle'", TextView.class);
        target.mTvOrderStatusHint = Utils.findRequiredViewAsType(source, R.id.tv_order_status_hint, "field 'mTvOrderStatusHint'", TextView.class);
        target.mIvOrderStatusPrivilegeIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_status_privilege_icon, "field 'mIvOrderStatusPrivilegeIcon'", ImageView.class);
        target.mTvOrderStatusPrivilegeTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_status_privilege_title, "field 'mTvOrderStatusPrivilegeTitle'", TextView.class);
        target.mTvOrderStatusPrivilegePrice = Utils.findRequiredViewAsType(source, R.id.tv_order_status_privilege_price, "field 'mTvOrderStatusPrivilegePrice'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is read into a local and the field nulled before the views are cleared, so a
        // second unbind call throws instead of running twice.
        OrderStatusHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each of the six fields the constructor set.
        target.mIvOrderStatusIcon = null;
        target.mTvOrderStatusTitle = null;
        target.mTvOrderStatusHint = null;
        target.mIvOrderStatusPrivilegeIcon = null;
        target.mTvOrderStatusPrivilegeTitle = null;
        target.mTvOrderStatusPrivilegePrice = null;
    }
}
