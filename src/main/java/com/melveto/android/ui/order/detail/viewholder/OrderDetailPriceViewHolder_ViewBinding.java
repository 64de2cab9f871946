/*
 * Binds an OrderDetailPriceViewHolder's eight display views from its layout and releases them
 * again. The constructor looks up each view by id, checks its type and stores it in the holder. No
 * click handlers are attached, so unbind only has to null those fields. unbind may run once; a
 * second call throws because target is already null.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderDetailPriceViewHolder_ViewBinding implements Unbinder {
  private OrderDetailPriceViewHolder target;

  public OrderDetailPriceViewHolder_ViewBinding(OrderDetailPriceViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, and the quoted
    // field name appears in that error.
    target.mTvPrivilegeName = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_privilege_name, "field 'mTvPrivilegeName'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_status, "field 'mTvStatus'", TextView.class);
    target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvPriceConfirm = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_price_confirm, "field 'mTvPriceConfirm'", TextView.class);
    target.mClRefund = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_refund, "field 'mClRefund'", ConstraintLayout.class);
    target.mTvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_refund_status, "field 'mTvRefundStatus'", TextView.class);
    target.mTvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_refund_amount, "field 'mTvRefundAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailPriceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any repeated unbind fail at the guard above.
    this.target = null;

    target.mTvPrivilegeName = null;
    target.mTvStatus = null;
    target.mTvOriginalPrice = null;
    target.mTvDiscount = null;
    target.mTvPriceConfirm = null;
    target.mClRefund = null;
    target.mTvRefundStatus = null;
    target.mTvRefundAmount = null;
  }
}
