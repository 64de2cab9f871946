/*
 * Looks up each view of an order row by its id and assigns it to the matching field of
 * MyWithdrawalOrderViewHolder; unbind later sets those fields back to null. ButterKnife.bind in
 * the holder's constructor reaches this class, so the lookups finish before bind can touch any
 * field.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MyWithdrawalOrderViewHolder_ViewBinding implements Unbinder {
  private MyWithdrawalOrderViewHolder target;

  public MyWithdrawalOrderViewHolder_ViewBinding(MyWithdrawalOrderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class; the quoted field name appears in that error message.
    target.tvMyWithdrawalOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_amount, "field 'tvMyWithdrawalOrderAmount'", TextView.class);
    target.tvMyWithdrawalOrderCountdown = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_countdown, "field 'tvMyWithdrawalOrderCountdown'", TextView.class);
    target.ivMyWithdrawalOrderImg = Utils.findRequiredViewAsType(source, R.id.iv_my_withdrawal_order_img, "field 'ivMyWithdrawalOrderImg'", ImageView.class);
    target.tvMyWithdrawalOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_title, "field 'tvMyWithdrawalOrderTitle'", TextView.class);
    target.tvMyWithdrawalOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_number, "field 'tvMyWithdrawalOrderNumber'", TextView.class);
    target.tvMyWithdrawalOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_create_time, "field 'tvMyWithdrawalOrderCreateTime'", TextView.class);
    target.tvMyWithdrawalOrderAction = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_action, "field 'tvMyWithdrawalOrderAction'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWithdrawalOrderViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer holds the
    // view holder.
    this.target = null;

    target.tvMyWithdrawalOrderAmount = null;
    target.tvMyWithdrawalOrderCountdown = null;
    target.ivMyWithdrawalOrderImg = null;
    target.tvMyWithdrawalOrderTitle = null;
    target.tvMyWithdrawalOrderNumber = null;
    target.tvMyWithdrawalOrderCreateTime = null;
    target.tvMyWithdrawalOrderAction = null;
  }
}
