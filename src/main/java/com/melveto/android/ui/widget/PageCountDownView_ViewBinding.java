/*
 * Finds the countdown text view by id under a root view and stores it in the target, then clears
 * that field on unbind. The one-argument constructor uses the view itself as the search root.
 */
package com.melveto.android.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class PageCountDownView_ViewBinding implements Unbinder {
  private PageCountDownView target;

  @UiThread
  public PageCountDownView_ViewBinding(PageCountDownView target) {
    this(target, target);
  }

  @UiThread
  public PageCountDownView_ViewBinding(PageCountDownView target, View source) {
    this.target = target;

    target.mTvPageCountDown = Utils.findRequiredViewAsType(source, R.id.tv_page_count_down, "field 'mTvPageCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageCountDownView target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPageCountDown = null;
  }
}
