/*
 * Wires the footer's query button to onQueryOrderClicked when the footer holder is bound, and
 * removes that listener on unbind.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderStatusFooterViewHolder_ViewBinding implements Unbinder {
    private OrderStatusFooterViewHolder target;
    /**
     * Kept so that unbind can clear the listener it set on this view.
     */
    private View queryOrderView;

    public OrderStatusFooterViewHolder_ViewBinding(OrderStatusFooterViewHolder target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.btn_order_status_query_order, "method 'onQueryOrderClicked'");
        this.queryOrderView = view;
        // DebouncingOnClickListener drops clicks that follow an accepted click too quickly, so a
        // rapid double tap opens the order list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQueryOrderClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderStatusFooterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener releases the anonymous listener, which holds the target holder.
        this.queryOrderView.setOnClickListener(null);
        this.queryOrderView = null;
    }
}
