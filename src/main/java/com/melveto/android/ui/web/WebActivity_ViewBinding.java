/*
 * Binds a WebActivity's views and click handlers onto its fields, and undoes that binding. The
 * constructor looks up four required views in the given root and stores them in the activity's
 * fields. It also attaches debouncing click listeners to the back and close icons, which call the
 * activity's onBackClicked and onCloseClicked. unbind may run only once: it nulls the activity's
 * fields and detaches both listeners, and a second call throws.
 */
package com.melveto.android.ui.web;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.PageCountDownView;
import com.melveto.android.ui.widget.x5.X5WebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View view7f0a0219;

  private View view7f0a021a;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws, naming the field, if the id is absent or the view has
    // another type.
    target.mClWebToolbar = Utils.findRequiredViewAsType(source, R.id.cl_web_toolbar, "field 'mClWebToolbar'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", TextView.class);
    target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5WebView, "field 'mX5WebView'", X5WebView.class);
    target.mPcdvCountDown = Utils.findRequiredViewAsType(source, R.id.pcdv_count_down, "field 'mPcdvCountDown'", PageCountDownView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClicked'");
    // Kept so unbind can detach this listener later.
    view7f0a0219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_close, "method 'onCloseClicked'");
    view7f0a021a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Nulling target first makes a repeat call fail here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClWebToolbar = null;
    target.mTvTitle = null;
    target.mX5WebView = null;
    target.mPcdvCountDown = null;

    view7f0a0219.setOnClickListener(null);
    view7f0a0219 = null;
    view7f0a021a.setOnClickListener(null);
    view7f0a021a = null;
  }
}
