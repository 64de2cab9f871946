/*
 * Links a SubmitOrderActivity to its layout. The constructor finds each view by id, stores it in
 * the activity's fields and attaches click listeners that call onTicketClicked or
 * onSubmitOrderClicked; unbind() undoes all of this once. The lookups search the inflated content,
 * so binding must follow setContentView.
 */
package com.melveto.android.ui.order.submit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  private SubmitOrderActivity target;

  private View ticketHintView;

  private View ticketView;

  /**
   * The submit container has no activity field, so only this reference lets unbind remove its
   * listener.
   */
  private View submitOrderView;

  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    // The search root is the window's decor view, which covers all of the content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description when the id is absent or the view
    // has another type.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_submit_order, "field 'mSpToolbar'", SpToolbar.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_name, "field 'mTvName'", TextView.class);
    target.mTvRechargeAccountHint = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_recharge_account_hint, "field 'mTvRechargeAccountHint'", TextView.class);
    target.mTvRechargeAccount = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_recharge_account, "field 'mTvRechargeAccount'", TextView.class);
    target.mTvPrivilegeName = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_privilege_name, "field 'mTvPrivilegeName'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_discount, "field 'mTvDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_order_ticket_hint, "field 'mTvTicketHint' and method 'onTicketClicked'");
    target.mTvTicketHint = Utils.castView(view, R.id.tv_submit_order_ticket_hint, "field 'mTvTicketHint'", TextView.class);
    ticketHintView = view;
    // Both ticket views route to one handler. The debouncing listener briefly ignores further
    // clicks after one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTicketClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_order_ticket, "field 'mTvTicket' and method 'onTicketClicked'");
    target.mTvTicket = Utils.castView(view, R.id.tv_submit_order_ticket, "field 'mTvTicket'", TextView.class);
    ticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTicketClicked();
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_submit_order_price, "field 'mTvPrice'", TextView.class);
    // This view gets only the listener, which passes the clicked view so the handler can toggle
    // its clickable state.
    view = Utils.findRequiredView(source, R.id.cl_submit_order, "method 'onSubmitOrderClicked'");
    submitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitOrderClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mTvName = null;
    target.mTvRechargeAccountHint = null;
    target.mTvRechargeAccount = null;
    target.mTvPrivilegeName = null;
    target.mTvOriginPrice = null;
    target.mTvDiscount = null;
    target.mTvTicketHint = null;
    target.mTvTicket = null;
    target.mTvPrice = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    ticketHintView.setOnClickListener(null);
    ticketHintView = null;
    ticketView.setOnClickListener(null);
    ticketView = null;
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
