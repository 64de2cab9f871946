/*
 * Wires the three clickable views of the activation success layout to their handlers on the
 * activity, and unwires them again. The constructor finds each view by id in the given root, keeps
 * it in a field and sets a debouncing click listener on it. unbind clears the target and every
 * listener and may run only once.
 */
package com.melveto.android.ui.activation.success;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class ActivationSuccessActivity_ViewBinding implements Unbinder {
  private ActivationSuccessActivity target;

  private View view7f0a01ad;

  private View view7f0a0552;

  private View view7f0a007d;

  public ActivationSuccessActivity_ViewBinding(ActivationSuccessActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // views cannot be found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivationSuccessActivity_ViewBinding(final ActivationSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description names the bound
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_activation_success_back, "method 'onBackClicked'");
    view7f0a01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activation_success_complete, "method 'onCompleteClicked'");
    view7f0a0552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activation_success_use, "method 'onUseClicked'");
    view7f0a007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails at once, because target has already been nulled below.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops the anonymous class that holds a reference to the activity.
    view7f0a01ad.setOnClickListener(null);
    view7f0a01ad = null;
    view7f0a0552.setOnClickListener(null);
    view7f0a0552 = null;
    view7f0a007d.setOnClickListener(null);
    view7f0a007d = null;
  }
}
