/*
 * Finds the dialog's title and three buttons by id and attaches click listeners that forward to
 * the dialog's handlers. The cancel text gets only a listener, not a field. Each clicked view is
 * kept in a field so unbind() can remove its listener later. The one-argument constructor searches
 * the window's decor view, so the content must already be set when it runs.
 */
package com.melveto.android.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class PrivilegeDialog_ViewBinding implements Unbinder {
  private PrivilegeDialog target;

  private View view2131361929;

  private View view2131361928;

  private View view2131361930;

  private View view2131363196;

  @UiThread
  public PrivilegeDialog_ViewBinding(PrivilegeDialog target) {
    // Uses the whole window tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegeDialog_ViewBinding(final PrivilegeDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_privilege_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView throws if the id is missing under source, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_dialog_privilege_get_card, "field 'mBtnGetCard' and method 'onGetCardClicked'");
    target.mBtnGetCard = Utils.castView(view, R.id.btn_dialog_privilege_get_card, "field 'mBtnGetCard'", Button.class);
    view2131361930 = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not start the web
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCardClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_privilege_bind, "field 'mBtnBind' and method 'onBindClicked'");
    target.mBtnBind = Utils.castView(view, R.id.btn_dialog_privilege_bind, "field 'mBtnBind'", Button.class);
    view2131361929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_privilege_activation, "field 'mBtnActivation' and method 'onActivationClicked'");
    target.mBtnActivation = Utils.castView(view, R.id.btn_dialog_privilege_activation, "field 'mBtnActivation'", Button.class);
    view2131361928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivationClicked(v);
      }
    });
    // The cancel text has a handler but no field, so only its view is kept for unbind().
    view = Utils.findRequiredView(source, R.id.tv_dialog_privilege_cancel, "method 'onCancelClicked'");
    view2131363196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeDialog target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnGetCard = null;
    target.mBtnBind = null;
    target.mBtnActivation = null;

    // Each anonymous listener holds the dialog, so removing it releases that reference from the
    // button.
    view2131361930.setOnClickListener(null);
    view2131361930 = null;
    view2131361929.setOnClickListener(null);
    view2131361929 = null;
    view2131361928.setOnClickListener(null);
    view2131361928 = null;
    view2131363196.setOnClickListener(null);
    view2131363196 = null;
  }
}
