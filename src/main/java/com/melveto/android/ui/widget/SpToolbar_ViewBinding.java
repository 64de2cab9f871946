/*
 * Finds the title text view and stores it in the toolbar, and attaches a debounced listener on the
 * back icon that calls onBackClicked. unbind() clears the field and removes the listener. The
 * one-argument constructor searches the toolbar itself.
 */
package com.melveto.android.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class SpToolbar_ViewBinding implements Unbinder {
  private SpToolbar target;

  private View view2131362329;

  @UiThread
  public SpToolbar_ViewBinding(SpToolbar target) {
    this(target, target);
  }

  @UiThread
  public SpToolbar_ViewBinding(final SpToolbar target, View source) {
    this.target = target;

    View view;
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // The back icon has no field, so only its view is kept here for unbind().
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClicked'");
    view2131362329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpToolbar target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarTitle = null;

    // Removing the listener releases the icon's reference to the toolbar.
    view2131362329.setOnClickListener(null);
    view2131362329 = null;
  }
}
