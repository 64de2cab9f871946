/*
 * Connects an OrderDetailInfoViewHolder to its layout. The constructor looks up each required
 * child view under source and stores it in the holder's fields. It then attaches a click handler
 * to the info card that calls the holder's onExpandClicked. unbind reverses this by clearing those
 * fields and detaching the listener, and it can succeed only once per binding object.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderDetailInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. A null value here marks the bindings as already cleared.
   */
  private OrderDetailInfoViewHolder target;

  /**
   * The card view is kept here, not in the holder, so that unbind can still reach it to detach its
   * click listener.
   */
  private View cvOrderDetailInfoView;

  public OrderDetailInfoViewHolder_ViewBinding(final OrderDetailInfoViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted text names the holder member in that error message.
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_id, "field 'mTvId'", TextView.class);
    target.mClExpandableInfo = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_expandable_info, "field 'mClExpandableInfo'", ConstraintLayout.class);
    target.mClThirdPartPaymentId = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_third_part_payment_id, "field 'mClThirdPartPaymentId'", ConstraintLayout.class);
    target.mTvThirdPartPaymentId = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_third_part_payment_id, "field 'mTvThirdPartPaymentId'", TextView.class);
    target.mClPaymentChannel = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_payment_channel, "field 'mClPaymentChannel'", ConstraintLayout.class);
    target.mTvPaymentChannel = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_payment_channel, "field 'mTvPaymentChannel'", TextView.class);
    target.mClPaymentTime = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_payment_time, "field 'mClPaymentTime'", ConstraintLayout.class);
    target.mTvPaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_payment_time, "field 'mTvPaymentTime'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mClCompleteTime = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_complete_time, "field 'mClCompleteTime'", ConstraintLayout.class);
    target.mTvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_complete_time, "field 'mTvCompleteTime'", TextView.class);
    target.mTvExpand = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_expand, "field 'mTvExpand'", TextView.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_order_detail_expand, "field 'mIvExpand'", ImageView.class);
    // Plain findRequiredView with no cast, because the card is only used as a click target and is
    // never stored in the holder.
    view = Utils.findRequiredView(source, R.id.cv_order_detail_info, "method 'onExpandClicked'");
    cvOrderDetailInfoView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a fast double tap calls onExpandClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailInfoViewHolder target = this.target;
    // A second unbind call fails here because the line below has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvId = null;
    target.mClExpandableInfo = null;
    target.mClThirdPartPaymentId = null;
    target.mTvThirdPartPaymentId = null;
    target.mClPaymentChannel = null;
    target.mTvPaymentChannel = null;
    target.mClPaymentTime = null;
    target.mTvPaymentTime = null;
    target.mTvCreateTime = null;
    target.mClCompleteTime = null;
    target.mTvCompleteTime = null;
    target.mTvExpand = null;
    target.mIvExpand = null;

    // Detaching the listener drops the anonymous class, which captures target, from the card view.
    cvOrderDetailInfoView.setOnClickListener(null);
    cvOrderDetailInfoView = null;
  }
}
