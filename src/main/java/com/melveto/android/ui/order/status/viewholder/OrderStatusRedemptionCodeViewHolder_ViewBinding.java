/*
 * Connects an OrderStatusRedemptionCodeViewHolder to its row by finding its three views by id and
 * storing them in the holder's fields. unbind() later sets those fields to null and can be called
 * only once.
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

public class OrderStatusRedemptionCodeViewHolder_ViewBinding implements Unbinder {
  private OrderStatusRedemptionCodeViewHolder target;

  @UiThread
  public OrderStatusRedemptionCodeViewHolder_ViewBinding(
      OrderStatusRedemptionCodeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description when the id is absent or the view has
    // another type. A layout mismatch therefore shows up when the holder is built, not later at
    // bind time.
    target.mTvOrderStatusRedemptionCode = Utils.findRequiredViewAsType(source, R.id.tv_order_status_redemption_code, "field 'mTvOrderStatusRedemptionCode'", TextView.class);
    target.mTvOrderStatusExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_order_status_card_expire_time, "field 'mTvOrderStatusExpireTime'", TextView.class);
    target.mBtnCopyRedemptionCode = Utils.findRequiredViewAsType(source, R.id.btn_order_detail_copy_redemption_code, "field 'mBtnCopyRedemptionCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusRedemptionCodeViewHolder target = this.target;
    // target is cleared before the fields are reset, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderStatusRedemptionCode = null;
    target.mTvOrderStatusExpireTime = null;
    target.mBtnCopyRedemptionCode = null;
  }
}
