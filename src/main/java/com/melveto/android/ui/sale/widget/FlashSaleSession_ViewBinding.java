/*
 * Finds the session widget's time and status TextViews by id and assigns them to its fields, then
 * nulls them again on unbind.
 */
package com.melveto.android.ui.sale.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FlashSaleSession_ViewBinding implements Unbinder {
  private FlashSaleSession target;

  /**
   * Uses the widget itself as the root to search, since its layout is inflated into it.
   */
  public FlashSaleSession_ViewBinding(FlashSaleSession target) {
    this(target, target);
  }

  /**
   * Both views must exist with these ids and be TextViews, or the lookup fails during binding.
   */
  public FlashSaleSession_ViewBinding(FlashSaleSession target, View source) {
    this.target = target;

    target.mTvSessionTime = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_session_time, "field 'mTvSessionTime'", TextView.class);
    target.mTvSessionStatus = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_session_status, "field 'mTvSessionStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    FlashSaleSession target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSessionTime = null;
    target.mTvSessionStatus = null;
  }
}
