/*
 * Connects CommissionDialog's three view fields to views looked up by id, and clears them again on
 * unbind. Only the first unbind call succeeds.
 */
package com.melveto.android.ui.material.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class CommissionDialog_ViewBinding implements Unbinder {
  private CommissionDialog target;

  public CommissionDialog_ViewBinding(CommissionDialog target) {
    // With no explicit root, the dialog window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public CommissionDialog_ViewBinding(CommissionDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted field description goes into that error message.
    target.mTvCommissionMessage = Utils.findRequiredViewAsType(source, R.id.tv_commission_message, "field 'mTvCommissionMessage'", TextView.class);
    target.mIvCommissionLoading = Utils.findRequiredViewAsType(source, R.id.iv_commission_loading, "field 'mIvCommissionLoading'", ImageView.class);
    target.mIvCommissionDestination = Utils.findRequiredViewAsType(source, R.id.iv_commission_destination, "field 'mIvCommissionDestination'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommissionDialog target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind fails fast instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommissionMessage = null;
    target.mIvCommissionLoading = null;
    target.mIvCommissionDestination = null;
  }
}
