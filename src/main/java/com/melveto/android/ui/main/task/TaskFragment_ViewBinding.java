/*
 * Binds and unbinds TaskFragment's web view field. The constructor looks up R.id.x5WebView in the
 * given root view and assigns it, and unbind clears the field once, throwing IllegalStateException
 * on any later call.
 */
package com.melveto.android.ui.main.task;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.x5.X5WebView;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    target.mX5WebView = Utils.findRequiredViewAsType(source, R.id.x5WebView, "field 'mX5WebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mX5WebView = null;
  }
}
