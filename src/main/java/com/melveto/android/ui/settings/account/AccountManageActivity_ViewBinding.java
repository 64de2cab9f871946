/*
 * Connects AccountManageActivity to its layout. The constructor looks up each annotated view in
 * the source hierarchy, casts it into the matching activity field, and resolves the text color. It
 * also attaches click listeners to the three account rows and the logout text, each calling the
 * matching activity handler. It keeps the clicked views so that unbind can detach their listeners
 * later; unbind then clears every view field and refuses to run twice.
 */
package com.melveto.android.ui.settings.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class AccountManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this field the marker that bindings were already cleared.
   */
  private AccountManageActivity target;

  /**
   * Kept only so unbind can remove this row's listener; the other three view fields serve the same
   * purpose.
   */
  private View clPhoneView;

  private View clWechatView;

  private View clAlipayView;

  private View tvLogoutView;

  public AccountManageActivity_ViewBinding(AccountManageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or has the wrong type, this throws with the quoted description, so a
    // layout mismatch shows up at bind time instead of as a later null field.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_account_manage, "field 'mSpToolbar'", SpToolbar.class);
    view = Utils.findRequiredView(source, R.id.cl_account_manage_phone, "field 'mClPhone' and method 'onBindPhoneClicked'");
    target.mClPhone = Utils.castView(view, R.id.cl_account_manage_phone, "field 'mClPhone'", ConstraintLayout.class);
    clPhoneView = view;
    // The debouncing listener drops clicks that come in quick succession. The phone handler takes
    // no argument, while the other handlers receive the clicked view so they can turn its
    // clickability off and on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindPhoneClicked();
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_manage_phone, "field 'mTvPhone'", TextView.class);
    target.mIvPhoneArrow = Utils.findRequiredViewAsType(source, R.id.iv_account_manage_phone_arrow, "field 'mIvPhoneArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_account_manage_wechat, "field 'mClWechat' and method 'onBindWechatClicked'");
    target.mClWechat = Utils.castView(view, R.id.cl_account_manage_wechat, "field 'mClWechat'", ConstraintLayout.class);
    clWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindWechatClicked(clicked);
      }
    });
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_account_manage_wechat, "field 'mTvWechat'", TextView.class);
    target.mIvWechatArrow = Utils.findRequiredViewAsType(source, R.id.iv_account_manage_wechat_arrow, "field 'mIvWechatArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_account_manage_alipay, "field 'mClAlipay' and method 'onBindAlipayClicked'");
    target.mClAlipay = Utils.castView(view, R.id.cl_account_manage_alipay, "field 'mClAlipay'", ConstraintLayout.class);
    clAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBindAlipayClicked(clicked);
      }
    });
    target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_account_manage_alipay, "field 'mTvAlipay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_account_manage_logout, "field 'mTvLogout' and method 'onLogoutClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_account_manage_logout, "field 'mTvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogoutClicked(clicked);
      }
    });
    target.mIvAlipayArrow = Utils.findRequiredViewAsType(source, R.id.iv_account_manage_alipay_arrow, "field 'mIvAlipayArrow'", ImageView.class);
    // The color is resolved with the source view's context, so that context's theme and
    // configuration determine the value.
    target.mTextColor = ContextCompat.getColor(source.getContext(), R.color.colorText);
  }

  @Override
  public void unbind() {
    AccountManageActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mClPhone = null;
    target.mTvPhone = null;
    target.mIvPhoneArrow = null;
    target.mClWechat = null;
    target.mTvWechat = null;
    target.mIvWechatArrow = null;
    target.mClAlipay = null;
    target.mTvAlipay = null;
    target.mTvLogout = null;
    target.mIvAlipayArrow = null;

    // The stored view references are used here because the activity's fields were nulled above.
    // Clearing the listeners removes the views' last links back to the activity.
    clPhoneView.setOnClickListener(null);
    clPhoneView = null;
    clWechatView.setOnClickListener(null);
    clWechatView = null;
    clAlipayView.setOnClickListener(null);
    clAlipayView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
