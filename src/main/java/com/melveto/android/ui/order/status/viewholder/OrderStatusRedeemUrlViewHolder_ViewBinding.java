/*
 * Connects an OrderStatusRedeemUrlViewHolder to its row by finding its two views by id and storing
 * them in the holder's fields. unbind() sets those fields back to null and may run only once.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderStatusRedeemUrlViewHolder_ViewBinding implements Unbinder {
  private OrderStatusRedeemUrlViewHolder target;

  @UiThread
  public OrderStatusRedeemUrlViewHolder_ViewBinding(OrderStatusRedeemUrlViewHolder target,
      View source) {
    this.target = target;

    // Throws with the quoted field description if the row has no view with this id or the view has
    // another type, so a layout mismatch fails when the holder is created.
    target.mTvOrderStatusCardExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_order_status_card_expire_time, "field 'mTvOrderStatusCardExpireTime'", TextView.class);
    target.mBtnOrderStatusOpenRedeemUrl = Utils.findRequiredViewAsType(source, R.id.btn_order_status_open_redeem_url, "field 'mBtnOrderStatusOpenRedeemUrl'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusRedeemUrlViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderStatusCardExpireTime = null;
    target.mBtnOrderStatusOpenRedeemUrl = null;
  }
}
