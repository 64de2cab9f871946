/*
 * Wires the six TextView fields of OrderListViewHolder to their views in a row layout, and clears
 * them again on unbind. The constructor looks up each id under the given root and assigns it
 * directly to the holder's package-visible fields. A lookup fails, naming the field, if its view
 * is missing or has another type.
 */
package com.melveto.android.ui.order.list.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderListViewHolder_ViewBinding implements Unbinder {
  private OrderListViewHolder target;

  public OrderListViewHolder_ViewBinding(OrderListViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_order_list_name, "field 'mTvName'", TextView.class);
    target.mTvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_order_list_status_tip, "field 'mTvStatusTip'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_list_status, "field 'mTvStatus'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_list_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_list_price, "field 'mTvPrice'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_list_create_time, "field 'mTvCreateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderListViewHolder target = this.target;
    // A second unbind is an error: target is nulled before the fields, so the next call fails at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvStatusTip = null;
    target.mTvStatus = null;
    target.mTvOriginPrice = null;
    target.mTvPrice = null;
    target.mTvCreateTime = null;
  }
}
