/*
 * Wires LoginActivity's views to its fields and handlers. The constructor finds each required view
 * by id under a root view, stores typed references on the activity, and attaches text watchers and
 * debounced click listeners that forward to activity methods. It also resolves two colors into
 * activity fields. The views and watchers that carry listeners are kept in this object so unbind()
 * can detach exactly those listeners and clear the activity's fields. unbind() may be called only
 * once per binding.
 */
package com.melveto.android.ui.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private LoginActivity target;

  /**
   * Each view that gets a listener is kept here, along with its watcher, so unbind() can remove
   * the very same listener instance later.
   */
  private View etLoginPhoneView;
  private TextWatcher phoneTextWatcher;
  private View etLoginVerificationCodeView;
  private TextWatcher verificationCodeTextWatcher;
  private View tvLoginVerificationCodeView;
  private View btnLoginView;
  private View ivLoginCancelView;
  private View ivLoginClearView;
  private View tvLoginProblemView;
  private View tvLoginWechatView;
  private View tvLoginAlipayView;

  /**
   * Uses the window's decor view as the root, so every id may be found anywhere in the activity's
   * window.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description in its message when the id is not found,
    // and castView fails the same way when the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_login_phone, "field 'mEtLoginPhone' and method 'onPhoneChanged'");
    target.mEtLoginPhone = Utils.castView(view, R.id.et_login_phone, "field 'mEtLoginPhone'", EditText.class);
    etLoginPhoneView = view;
    // Only onTextChanged forwards to the activity, passing the whole current text on every edit;
    // the other two callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_login_verification_code, "field 'mEtLoginVerificationCode' and method 'onVerificationCodeChanged'");
    target.mEtLoginVerificationCode = Utils.castView(view, R.id.et_login_verification_code, "field 'mEtLoginVerificationCode'", EditText.class);
    etLoginVerificationCodeView = view;
    verificationCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onVerificationCodeChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(verificationCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_login_verification_code, "field 'mTvLoginVerificationCode' and method 'onGetVerificationCodeClicked'");
    target.mTvLoginVerificationCode = Utils.castView(view, R.id.tv_login_verification_code, "field 'mTvLoginVerificationCode'", TextView.class);
    tvLoginVerificationCodeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a rapid double tap triggers only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerificationCodeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onLoginClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked(p0);
      }
    });
    // These three views get no listener, so they are assigned straight to fields and are not kept
    // in this object.
    target.mTvTermOfService = Utils.findRequiredViewAsType(source, R.id.tv_login_tos, "field 'mTvTermOfService'", TextView.class);
    target.mCBXService = Utils.findRequiredViewAsType(source, R.id.cbx_login_tos, "field 'mCBXService'", CheckBox.class);
    target.mTvCbxTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tips_for_cbx, "field 'mTvCbxTip'", TextView.class);
    // These bindings are handler-only: the activity stores no field for these views, and only this
    // object keeps them so unbind() can reach them.
    view = Utils.findRequiredView(source, R.id.iv_login_cancel, "method 'onCancelClicked'");
    ivLoginCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_clear, "method 'onClearClicked'");
    ivLoginClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_problem, "method 'onProblemClicked'");
    tvLoginProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProblemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_wechat, "method 'onWechatLoginClicked'");
    tvLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLoginClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_alipay, "method 'onAliPayLoginClicked'");
    tvLoginAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliPayLoginClicked(p0);
      }
    });

    // The colors are resolved from the root view's context, so they follow that context's theme
    // and configuration.
    Context context = source.getContext();
    target.mTextColor = ContextCompat.getColor(context, R.color.colorTextIsPhone);
    target.mTextColorIsPhone = ContextCompat.getColor(context, R.color.colorTextIsNotPhone);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to views it no longer owns after
    // unbinding.
    target.mEtLoginPhone = null;
    target.mEtLoginVerificationCode = null;
    target.mTvLoginVerificationCode = null;
    target.mBtnLogin = null;
    target.mTvTermOfService = null;
    target.mCBXService = null;
    target.mTvCbxTip = null;

    ((TextView) etLoginPhoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    etLoginPhoneView = null;
    ((TextView) etLoginVerificationCodeView).removeTextChangedListener(verificationCodeTextWatcher);
    verificationCodeTextWatcher = null;
    etLoginVerificationCodeView = null;
    // Clearing the click listeners leaves none of these views holding the activity through their
    // handlers.
    tvLoginVerificationCodeView.setOnClickListener(null);
    tvLoginVerificationCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivLoginCancelView.setOnClickListener(null);
    ivLoginCancelView = null;
    ivLoginClearView.setOnClickListener(null);
    ivLoginClearView = null;
    tvLoginProblemView.setOnClickListener(null);
    tvLoginProblemView = null;
    tvLoginWechatView.setOnClickListener(null);
    tvLoginWechatView = null;
    tvLoginAlipayView.setOnClickListener(null);
    tvLoginAlipayView = null;
  }
}
