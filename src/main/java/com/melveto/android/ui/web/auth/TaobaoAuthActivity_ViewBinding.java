/*
 * Looks up a TaobaoAuthActivity's toolbar and WebView in a root view and stores them in its
 * fields; unbind clears those fields and may run only once. Without an explicit root the
 * activity's decor view is searched, so the content view must be set first. A missing id or wrong
 * view type makes the lookup throw.
 */
package com.melveto.android.ui.web.auth;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class TaobaoAuthActivity_ViewBinding implements Unbinder {
  private TaobaoAuthActivity target;

  @UiThread
  public TaobaoAuthActivity_ViewBinding(TaobaoAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaobaoAuthActivity_ViewBinding(TaobaoAuthActivity target, View source) {
    this.target = target;

    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_taobao_auth, "field 'mSpToolbar'", SpToolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_taobao_auth, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaobaoAuthActivity target = this.target;
    // Nulling target first makes a second unbind throw here rather than clear fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mWebView = null;
  }
}
