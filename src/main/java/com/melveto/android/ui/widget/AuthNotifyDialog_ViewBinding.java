/*
 * Looks up the auth dialog's views by id and stores them in its fields. It routes taps on the auth
 * button and the skip text to onAuthClicked and onSkipClicked. unbind later clears those fields
 * and listeners, and it may run only once.
 */
package com.melveto.android.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class AuthNotifyDialog_ViewBinding implements Unbinder {
  private AuthNotifyDialog target;

  private View authClickView;

  private View skipClickView;

  public AuthNotifyDialog_ViewBinding(AuthNotifyDialog target) {
    // Searches the decor view of the dialog's window, so getWindow() must be non-null at this
    // point.
    this(target, target.getWindow().getDecorView());
  }

  public AuthNotifyDialog_ViewBinding(final AuthNotifyDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is absent or the view has another
    // type.
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_dialog_auth_notify_loading, "field 'mIvLoading'", ImageView.class);
    target.mIvDestination = Utils.findRequiredViewAsType(source, R.id.iv_dialog_auth_notify_destination, "field 'mIvDestination'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_auth_notify_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_auth_notify_message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_auth_notify, "field 'mBtnAuth' and method 'onAuthClicked'");
    target.mBtnAuth = Utils.castView(view, R.id.btn_dialog_auth_notify, "field 'mBtnAuth'", Button.class);
    // Kept so that unbind can detach the listener; the skip view is kept the same way.
    authClickView = view;
    // DebouncingOnClickListener drops a click that follows the previous one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_auth_notify_skip, "method 'onSkipClicked'");
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AuthNotifyDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoading = null;
    target.mIvDestination = null;
    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mBtnAuth = null;

    authClickView.setOnClickListener(null);
    authClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
