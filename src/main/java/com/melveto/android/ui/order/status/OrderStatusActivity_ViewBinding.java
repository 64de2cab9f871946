/*
 * Assigns the five view fields of OrderStatusActivity from an inflated layout, and nulls them
 * again on unbind. Each lookup fails with the field name in its message when a view is missing or
 * has the wrong type.
 */
package com.melveto.android.ui.order.status;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class OrderStatusActivity_ViewBinding implements Unbinder {
  private OrderStatusActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs, as onCreate does before binding.
   */
  public OrderStatusActivity_ViewBinding(OrderStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields directly, so they must stay package-visible in the activity for this class
   * to compile.
   */
  public OrderStatusActivity_ViewBinding(OrderStatusActivity target, View source) {
    this.target = target;

    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_order_status, "field 'mSpToolbar'", SpToolbar.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mRvOrderStatus = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvOrderStatus'", RecyclerView.class);
    target.mLlMask = Utils.findRequiredViewAsType(source, R.id.ll_order_status_mask, "field 'mLlMask'", LinearLayout.class);
    target.mTvOrderStatusCountdown = Utils.findRequiredViewAsType(source, R.id.tv_order_status_countdown, "field 'mTvOrderStatusCountdown'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderStatusActivity target = this.target;
    // Same one-shot rule as other bindings: target is cleared by the first unbind, so a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mSrlRefreshLayout = null;
    target.mRvOrderStatus = null;
    target.mLlMask = null;
    target.mTvOrderStatusCountdown = null;
  }
}
