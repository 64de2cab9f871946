/*
 * Sets CardPrivilegeCategoryViewHolder's title and grid fields and its more-control click handler
 * from views found by id in the item view; unbind removes them again.
 */
package com.melveto.android.ui.main.user.rights.viewholder;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class CardPrivilegeCategoryViewHolder_ViewBinding implements Unbinder {
  private CardPrivilegeCategoryViewHolder target;

  private View view2131363169;

  @UiThread
  public CardPrivilegeCategoryViewHolder_ViewBinding(
      final CardPrivilegeCategoryViewHolder target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing or the view has another type, so a
    // layout lacking these ids fails at construction.
    target.mTvPrivilege = Utils.findRequiredViewAsType(source, R.id.tv_card_rights_privilege, "field 'mTvPrivilege'", TextView.class);
    target.mGlPrivilege = Utils.findRequiredViewAsType(source, R.id.gl_card_rights_privilege, "field 'mGlPrivilege'", GridLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_card_rights_privilege_more, "method 'onMorePrivilegeClicked'");
    // Held so unbind can remove the click listener it set.
    view2131363169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMorePrivilegeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPrivilegeCategoryViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrivilege = null;
    target.mGlPrivilege = null;

    view2131363169.setOnClickListener(null);
    view2131363169 = null;
  }
}
