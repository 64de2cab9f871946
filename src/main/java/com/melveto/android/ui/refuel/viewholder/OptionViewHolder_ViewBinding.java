/*
 * Populates OptionViewHolder's text and icon fields from a row view for ButterKnife.bind, and
 * clears both on unbind.
 */
package com.melveto.android.ui.refuel.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OptionViewHolder_ViewBinding implements Unbinder {
  private OptionViewHolder target;

  @UiThread
  public OptionViewHolder_ViewBinding(OptionViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type; the quoted text
    // names the field in the message.
    target.mTvOptions = Utils.findRequiredViewAsType(source, R.id.tv_refuel_sort_option, "field 'mTvOptions'", TextView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_result_sort_selected, "field 'mIvSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the exception above.
    this.target = null;

    target.mTvOptions = null;
    target.mIvSelected = null;
  }
}
