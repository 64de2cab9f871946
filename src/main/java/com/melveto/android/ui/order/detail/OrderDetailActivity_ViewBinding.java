/*
 * Connects OrderDetailActivity's seven view fields to views looked up by id and attaches click
 * handlers. A tap on the purchase view calls onPurchaseClicked with that view, and a tap on the
 * cancel view calls onCancelClicked. unbind nulls the fields and removes both listeners, and only
 * the first unbind call succeeds.
 */
package com.melveto.android.ui.order.detail;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Kept so unbind can remove the purchase view's listener, and viewSource1 does the same for the
   * cancel view.
   */
  private View viewSource;

  private View viewSource1;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // With no explicit root, the activity window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_order_detail, "field 'mSpToolbar'", SpToolbar.class);
    target.mClNotification = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_notification, "field 'mClNotification'", ConstraintLayout.class);
    target.mTvNotification = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_notification, "field 'mTvNotification'", TextView.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mRvOrderDetail = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvOrderDetail'", RecyclerView.class);
    target.mClPurchase = Utils.findRequiredViewAsType(source, R.id.cl_order_detail_purchase, "field 'mClPurchase'", ConstraintLayout.class);
    // The purchase view is both a field and a click target, so it is found once as a plain View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_order_detail_purchase, "field 'mTvPurchase' and method 'onPurchaseClicked'");
    target.mTvPurchase = Utils.castView(view, R.id.tv_order_detail_purchase, "field 'mTvPurchase'", TextView.class);
    viewSource = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, which adds to the clickable
    // toggle in onPurchaseClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClicked(p0);
      }
    });
    // The cancel view has no field, so it is only found so the listener can be attached.
    view = Utils.findRequiredView(source, R.id.tv_order_detail_cancel, "method 'onCancelClicked'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mClNotification = null;
    target.mTvNotification = null;
    target.mSrlRefreshLayout = null;
    target.mRvOrderDetail = null;
    target.mClPurchase = null;
    target.mTvPurchase = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // anonymous listeners.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
