/*
 * Footer row of the order-status list whose only action is a query button that opens the user's
 * order list. The button's click reaches onQueryOrderClicked through the binding class that
 * ButterKnife.bind creates.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.order.list.user.UserOrderListActivity;

public class OrderStatusFooterViewHolder extends RecyclerView.ViewHolder {
    public OrderStatusFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.btn_order_status_query_order)
    public void onQueryOrderClicked() {
        UserOrderListActivity.start(itemView.getContext(), 1);
    }
}
