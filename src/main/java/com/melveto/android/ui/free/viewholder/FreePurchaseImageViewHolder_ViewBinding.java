/*
 * Connects FreePurchaseImageViewHolder's mClTitle and mIvImage to views under a source view, and
 * unbind clears them again. No click handlers are attached, so unbind only nulls the fields.
 */
package com.melveto.android.ui.free.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FreePurchaseImageViewHolder_ViewBinding implements Unbinder {
  private FreePurchaseImageViewHolder target;

  @UiThread
  public FreePurchaseImageViewHolder_ViewBinding(FreePurchaseImageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class.
    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.cl_free_purchase_title, "field 'mClTitle'", ConstraintLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_free_purchase_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreePurchaseImageViewHolder target = this.target;
    // Stops a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClTitle = null;
    target.mIvImage = null;
  }
}
