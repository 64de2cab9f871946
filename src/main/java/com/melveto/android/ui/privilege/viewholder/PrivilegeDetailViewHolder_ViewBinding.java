/*
 * Fills a PrivilegeDetailViewHolder's annotated fields and clears them again. The constructor
 * finds the name TextView by id, failing if it is missing, and loads both background drawables
 * from the row view's context. unbind drops the target and nulls the text view field.
 */
package com.melveto.android.ui.privilege.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class PrivilegeDetailViewHolder_ViewBinding implements Unbinder {
  private PrivilegeDetailViewHolder target;

  @UiThread
  public PrivilegeDetailViewHolder_ViewBinding(PrivilegeDetailViewHolder target, View source) {
    this.target = target;

    target.mTvSpecificationName = Utils.findRequiredViewAsType(source, R.id.tv_privilege_recharge_specification_name, "field 'mTvSpecificationName'", TextView.class);
    Context context = source.getContext();
    // Both drawables come from the context of the row view passed in as source.
    target.mSelectedBackground = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_specification_selected);
    target.mUnSelectedBackground = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_specification_unselected);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeDetailViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSpecificationName = null;
  }
}
