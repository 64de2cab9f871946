/*
 * Connects an ImposeLoginActivity instance to its inflated layout: the constructor looks up each
 * required view under the source root, stores the privacy tips layout in the activity's field, and
 * attaches to five views a click listener that calls the matching handler on the activity. The
 * views that received listeners are kept in fields so unbind can detach them and drop every
 * reference, after which a second unbind throws.
 */
package com.melveto.android.ui.impose;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class ImposeLoginActivity_ViewBinding implements Unbinder {
  private ImposeLoginActivity target;
  private View btnLoginView;
  private View btnActivationView;
  private View btnGetCardView;
  private View lookAroundView;
  private View privacyPolicyView;

  public ImposeLoginActivity_ViewBinding(ImposeLoginActivity target) {
    // With no root given, lookups start from the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ImposeLoginActivity_ViewBinding(final ImposeLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, fails here with an exception that names the field;
    // the description string exists for that message.
    target.lyPrivacyTipsNew = Utils.findRequiredViewAsType(source, R.id.ly_impose_login_privacy_tips_new, "field 'lyPrivacyTipsNew'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_impose_login, "method 'onLoginClicked'");
    btnLoginView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // first, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_impose_login_activation, "method 'onActivationClicked'");
    btnActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_impose_login_get_card, "method 'onGetCardClicked'");
    btnGetCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_impose_login_look_around, "method 'onLookAroundClicked'");
    lookAroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookAroundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_impose_login_privacy_policy, "method 'onPrivacyPolicyClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ImposeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind hit the check above.
    this.target = null;

    target.lyPrivacyTipsNew = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnActivationView.setOnClickListener(null);
    btnActivationView = null;
    btnGetCardView.setOnClickListener(null);
    btnGetCardView = null;
    lookAroundView.setOnClickListener(null);
    lookAroundView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
