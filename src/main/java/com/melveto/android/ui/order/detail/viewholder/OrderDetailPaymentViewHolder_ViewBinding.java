/*
 * Connects an OrderDetailPaymentViewHolder to its layout. The constructor finds the two channel
 * rows, casts them and stores them in the holder. It gives each row a debouncing click listener
 * that calls onWechatClicked or onAlipayClicked, then finds the two icon views. unbind may run
 * once; it clears the holder's four fields and detaches both listeners.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderDetailPaymentViewHolder_ViewBinding implements Unbinder {
  private OrderDetailPaymentViewHolder target;

  /**
   * Kept here so that unbind can detach both listeners after the holder's fields are nulled.
   */
  private View wechatChannelView;
  private View alipayChannelView;

  public OrderDetailPaymentViewHolder_ViewBinding(final OrderDetailPaymentViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves as both the holder field and the click target. The description names both,
    // so an error for a missing view mentions each use.
    view = Utils.findRequiredView(source, R.id.cl_order_detail_payment_channel_wechat, "field 'mClOrderDetailPaymentChannelWechat' and method 'onWechatClicked'");
    // castView throws if the found view is not a ConstraintLayout.
    target.mClOrderDetailPaymentChannelWechat = Utils.castView(view, R.id.cl_order_detail_payment_channel_wechat, "field 'mClOrderDetailPaymentChannelWechat'", ConstraintLayout.class);
    wechatChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_order_detail_payment_channel_alipay, "field 'mClOrderDetailPaymentChannelAlipay' and method 'onAlipayClicked'");
    target.mClOrderDetailPaymentChannelAlipay = Utils.castView(view, R.id.cl_order_detail_payment_channel_alipay, "field 'mClOrderDetailPaymentChannelAlipay'", ConstraintLayout.class);
    alipayChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlipayClicked();
      }
    });
    // The icons get no click handlers; they are looked up only to fill the holder's fields.
    target.mIvPaymentChannelWechat = Utils.findRequiredViewAsType(source, R.id.iv_order_detail_payment_channel_wechat, "field 'mIvPaymentChannelWechat'", ImageView.class);
    target.mIvPaymentChannelAlipay = Utils.findRequiredViewAsType(source, R.id.iv_order_detail_payment_channel_alipay, "field 'mIvPaymentChannelAlipay'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailPaymentViewHolder target = this.target;
    // A repeated unbind fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClOrderDetailPaymentChannelWechat = null;
    target.mClOrderDetailPaymentChannelAlipay = null;
    target.mIvPaymentChannelWechat = null;
    target.mIvPaymentChannelAlipay = null;

    // Removing each listener releases the anonymous classes that capture target.
    wechatChannelView.setOnClickListener(null);
    wechatChannelView = null;
    alipayChannelView.setOnClickListener(null);
    alipayChannelView = null;
  }
}
