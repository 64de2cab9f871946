/*
 * Attaches a debounced click listener to the retry button that calls the view's onRetryClicked,
 * and removes it on unbind. The one-argument constructor searches the view itself.
 */
package com.melveto.android.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class RetryView_ViewBinding implements Unbinder {
  private RetryView target;

  private View view2131361933;

  @UiThread
  public RetryView_ViewBinding(RetryView target) {
    this(target, target);
  }

  @UiThread
  public RetryView_ViewBinding(final RetryView target, View source) {
    this.target = target;

    View view;
    // Throws if the retry button id is not in the inflated layout.
    view = Utils.findRequiredView(source, R.id.btn_error_retry, "method 'onRetryClicked'");
    view2131361933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This clears the field directly, so a second unbind() finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the button's reference to the view.
    view2131361933.setOnClickListener(null);
    view2131361933 = null;
  }
}
