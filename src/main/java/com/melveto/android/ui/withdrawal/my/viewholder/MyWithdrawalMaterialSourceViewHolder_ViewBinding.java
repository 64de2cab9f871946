/*
 * Binds the chip TextView and loads the selected-background drawable for a
 * MyWithdrawalMaterialSourceViewHolder, using its row's context.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MyWithdrawalMaterialSourceViewHolder_ViewBinding implements Unbinder {
  private MyWithdrawalMaterialSourceViewHolder target;

  @UiThread
  public MyWithdrawalMaterialSourceViewHolder_ViewBinding(MyWithdrawalMaterialSourceViewHolder target,
      View source) {
    this.target = target;

    // A missing view with this id, or one that is not a TextView, fails at once and names the
    // quoted field.
    target.mTvMaterialSource = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_material_source, "field 'mTvMaterialSource'", TextView.class);
    target.mBackgroundSelected = ContextCompat.getDrawable(source.getContext(), R.drawable.shape_background_my_withdrawal_material_source);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWithdrawalMaterialSourceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMaterialSource = null;
  }
}
