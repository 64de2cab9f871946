/*
 * Wires PaymentConfirmActivity's annotated fields to views found under a root view, and routes
 * clicks on the two channel rows and the purchase area to the activity's handlers. The constructor
 * assigns every field and attaches a debouncing listener to each clickable view. It keeps those
 * views so that unbind can detach the listeners. unbind clears the fields and listeners and may be
 * called only once.
 */
package com.melveto.android.ui.payment.comfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class PaymentConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a second call can be detected.
   */
  private PaymentConfirmActivity target;

  /**
   * view7f0a00ef, view7f0a00ee and view7f0a034a keep the views that received click listeners so
   * unbind can remove them.
   */
  private View view7f0a00ef;

  private View view7f0a00ee;

  private View view7f0a034a;

  @UiThread
  public PaymentConfirmActivity_ViewBinding(PaymentConfirmActivity target) {
    // Uses the window's decor view as the root, so it only finds views after the activity has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentConfirmActivity_ViewBinding(final PaymentConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_payment_confirm, "field 'mSpToolbar'", SpToolbar.class);
    target.mIvPrivilegeIcon = Utils.findRequiredViewAsType(source, R.id.iv_payment_confirm_privilege_icon, "field 'mIvPrivilegeIcon'", ImageView.class);
    target.mTvPrivilegeName = Utils.findRequiredViewAsType(source, R.id.tv_payment_confirm_privilege_name, "field 'mTvPrivilegeName'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_payment_confirm_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_payment_confirm_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvTicketHint = Utils.findRequiredViewAsType(source, R.id.tv_payment_confirm_ticket_hint, "field 'mTvTicketHint'", TextView.class);
    target.mTvTicket = Utils.findRequiredViewAsType(source, R.id.tv_payment_confirm_ticket, "field 'mTvTicket'", TextView.class);
    target.mTvPriceConfirm = Utils.findRequiredViewAsType(source, R.id.tv_payment_confirm_price_confirm, "field 'mTvPriceConfirm'", TextView.class);
    // Found once and then cast, so the same view is both stored in the field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.cl_payment_confirm_payment_channel_wechat, "field 'mClPaymentChannelWechat' and method 'onWechatClicked'");
    target.mClPaymentChannelWechat = Utils.castView(view, R.id.cl_payment_confirm_payment_channel_wechat, "field 'mClPaymentChannelWechat'", ConstraintLayout.class);
    view7f0a00ef = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, guarding the
    // handlers against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_payment_confirm_payment_channel_alipay, "field 'mClPaymentChannelAlipay' and method 'onAlipayClicked'");
    target.mClPaymentChannelAlipay = Utils.castView(view, R.id.cl_payment_confirm_payment_channel_alipay, "field 'mClPaymentChannelAlipay'", ConstraintLayout.class);
    view7f0a00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlipayClicked();
      }
    });
    target.mIvPaymentChannelWechat = Utils.findRequiredViewAsType(source, R.id.iv_payment_confirm_payment_channel_wechat, "field 'mIvPaymentChannelWechat'", ImageView.class);
    target.mIvPaymentChannelAlipay = Utils.findRequiredViewAsType(source, R.id.iv_payment_confirm_payment_channel_alipay, "field 'mIvPaymentChannelAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_payment_confirm_purchase, "field 'mLlPaymentConfirm' and method 'onPurchaseClicked'");
    target.mLlPaymentConfirm = Utils.castView(view, R.id.ll_payment_confirm_purchase, "field 'mLlPaymentConfirm'", LinearLayout.class);
    view7f0a034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onPurchaseClicked can disable and re-enable it.
        target.onPurchaseClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentConfirmActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mSpToolbar = null;
    target.mIvPrivilegeIcon = null;
    target.mTvPrivilegeName = null;
    target.mTvOriginPrice = null;
    target.mTvDiscount = null;
    target.mTvTicketHint = null;
    target.mTvTicket = null;
    target.mTvPriceConfirm = null;
    target.mClPaymentChannelWechat = null;
    target.mClPaymentChannelAlipay = null;
    target.mIvPaymentChannelWechat = null;
    target.mIvPaymentChannelAlipay = null;
    target.mLlPaymentConfirm = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    view7f0a00ef.setOnClickListener(null);
    view7f0a00ef = null;
    view7f0a00ee.setOnClickListener(null);
    view7f0a00ee = null;
    view7f0a034a.setOnClickListener(null);
    view7f0a034a = null;
  }
}
