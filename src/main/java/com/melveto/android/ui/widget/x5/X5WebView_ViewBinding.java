/*
 * Assigns X5WebView's four view fields by looking up their ids in a source view, and sets those
 * fields back to null on unbind.
 */
package com.melveto.android.ui.widget.x5;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;

public class X5WebView_ViewBinding implements Unbinder {
    private X5WebView target;

    public X5WebView_ViewBinding(X5WebView target) {
        // Uses the target itself as the view to search.
        this(target, target);
    }

    public X5WebView_ViewBinding(X5WebView target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts the view to the field's type. The string
        // names the field in the error raised when the view is missing or has another type.
        target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field " +
                "'mSrlRefreshLayout'", SmartRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", X5WebViewDelegate.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        X5WebView target = this.target;
        // A second unbind throws, because the target reference is cleared after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSrlRefreshLayout = null;
        target.mProgressBar = null;
        target.mWebView = null;
        target.mFlContainer = null;
    }
}
