/*
 * Looks up the session view holder's time and status TextViews in the row view by id and assigns
 * them to its fields. unbind nulls those fields.
 */
package com.melveto.android.ui.sale.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FlashSaleSessionViewHolder_ViewBinding implements Unbinder {
  private FlashSaleSessionViewHolder target;

  /**
   * Both lookups must succeed and cast to TextView, or binding fails when the holder is created.
   */
  public FlashSaleSessionViewHolder_ViewBinding(FlashSaleSessionViewHolder target, View source) {
    this.target = target;

    target.mTvSessionTime = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_session_time, "field 'mTvSessionTime'", TextView.class);
    target.mTvSessionStatus = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_session_status, "field 'mTvSessionStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    FlashSaleSessionViewHolder target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSessionTime = null;
    target.mTvSessionStatus = null;
  }
}
