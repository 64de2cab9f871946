/*
 * Shows whether the user has linked a phone, WeChat and Taobao, lets them link a missing account,
 * and lets them log out. initView subscribes to three UserManager LiveData streams and restyles
 * each row whenever its value changes. Tapping the WeChat or Alipay row requires a linked phone
 * first, then runs a third-party login through ThirdPart and passes the returned value to
 * bindThirdPart, which watches the server result and closes the screen on success. Logout happens
 * only after a confirmation dialog.
 */
package com.melveto.android.ui.settings.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.wx.WXLoginResponse;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.bind.BindPhoneActivity;
import com.melveto.android.ui.widget.NormalDialog;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.StringUtils;

import java.util.Locale;

public class AccountManageActivity extends BaseActivity {

    private static final String TAG = "AccountManageActivity";

    @BindView(R.id.sp_toolbar_account_manage)
    SpToolbar mSpToolbar;
    @BindView(R.id.cl_account_manage_phone)
    ConstraintLayout mClPhone;
    @BindView(R.id.tv_account_manage_phone)
    TextView mTvPhone;
    @BindView(R.id.iv_account_manage_phone_arrow)
    ImageView mIvPhoneArrow;
    @BindView(R.id.cl_account_manage_wechat)
    ConstraintLayout mClWechat;
    @BindView(R.id.tv_account_manage_wechat)
    TextView mTvWechat;
    @BindView(R.id.iv_account_manage_wechat_arrow)
    ImageView mIvWechatArrow;
    @BindView(R.id.cl_account_manage_alipay)
    ConstraintLayout mClAlipay;
    @BindView(R.id.tv_account_manage_alipay)
    TextView mTvAlipay;
    @BindView(R.id.tv_account_manage_logout)
    TextView mTvLogout;
    @BindView(R.id.iv_account_manage_alipay_arrow)
    ImageView mIvAlipayArrow;

    @BindColor(R.color.colorText)
    int mTextColor;
    /**
     * Unlike mTextColor, this is set at construction rather than by binding; unlinked rows use it
     * and linked rows use mTextColor.
     */
    private int mUnbindColor = Color.parseColor("#6C6C6C");

    public static void start(final Context context) {
        final Intent intent = new Intent(context, AccountManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);

        // The observers are tied to this activity's lifecycle, so they start styling the rows once
        // it is started. A null or empty phone counts as unbound: the row stays enabled, shows the
        // unbind text with its arrow, and uses mUnbindColor. A non-empty number is shown as-is,
        // the row is disabled and the arrow hidden.
        UserManager.getInstance().getPhoneLiveData().observe(this, (phone) -> {
            final boolean isBindPhone = !StringUtils.isNullOrEmpty(phone);
            // A disabled view does not run its click listener, so a linked row cannot start a new
            // bind from this screen.
            mClPhone.setEnabled(!isBindPhone);
            mTvPhone.setText(!isBindPhone ? getString(R.string.account_manage_unbind) : phone);
            mTvPhone.setTextColor(isBindPhone ? mTextColor : mUnbindColor);
            mIvPhoneArrow.setVisibility(isBindPhone ? View.GONE : View.VISIBLE);
        });

        UserManager.getInstance().isBindWXLiveData().observe(this, (bind) -> {
            mClWechat.setEnabled(!bind);
            mTvWechat.setText(bind ? getString(R.string.account_manager_bind) : getString(R.string.account_manage_unbind));
            mTvWechat.setTextColor(bind ? mTextColor : mUnbindColor);
            mIvWechatArrow.setVisibility(bind ? View.GONE : View.VISIBLE);
        });

        // The Alipay row follows the Taobao binding flag, which matches the TAOBAO login type used
        // in onBindAlipayClicked.
        UserManager.getInstance().isBindTaobaoLiveData().observe(this, (bind) -> {
            mClAlipay.setEnabled(!bind);
            mTvAlipay.setText(bind ? getString(R.string.account_manager_bind) : getString(R.string.account_manage_unbind));
            mTvAlipay.setTextColor(bind ? mTextColor : mUnbindColor);
            mIvAlipayArrow.setVisibility(bind ? View.GONE : View.VISIBLE);
        });
    }


    @OnClick(R.id.cl_account_manage_phone)
    public void onBindPhoneClicked() {
        BindPhoneActivity.start(this);
    }

    @OnClick(R.id.cl_account_manage_wechat)
    public void onBindWechatClicked(final View view) {
        // The row is made unclickable for the whole attempt so a second tap cannot start a
        // parallel login. Every exit path below, including the early return, makes it clickable
        // again.
        view.setClickable(false);

        // A phone must be linked before any third-party account; otherwise the user gets a prompt
        // and no login starts.
        if (!UserManager.getInstance().isBindPhone()) {
            showShortToast(R.string.account_manage_bind_phone);
            view.setClickable(true);
            return;
        }

        ThirdPart.getInstance().login(this, ThirdPartLoginType.WECHAT, new IThirdPartLoginCallback<WXLoginResponse>() {
            @Override
            public void onSuccess(final WXLoginResponse response) {
                // bindThirdPart only starts an asynchronous request, so the row becomes clickable
                // again before the server's answer arrives.
                bindThirdPart(ThirdPartLoginType.WECHAT, response.getCode());
                view.setClickable(true);
            }

            @Override
            public void onCancel() {
                view.setClickable(true);
            }

            @Override
            public void onFailure(final ThirdPartLoginException e) {
                // For example, message "timeout" with code 5 becomes "timeout: 5". A null or empty
                // message falls back to the error_unknown string with the code formatted in.
                view.setClickable(true);
                final String msg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(msg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
                } else {
                    final String errMsg = getString(R.string.error_unknown, e.getCode());
                    showShortToast(errMsg);
                }
            }
        });
    }

    @OnClick(R.id.cl_account_manage_alipay)
    public void onBindAlipayClicked(final View view) {
        // Works like onBindWechatClicked, except that it uses the TAOBAO login type and binds the
        // response's result instead of a code.
        view.setClickable(false);

        if (!UserManager.getInstance().isBindPhone()) {
            showShortToast(R.string.account_manage_bind_phone);
            view.setClickable(true);
            return;
        }

        ThirdPart.getInstance().login(this, ThirdPartLoginType.TAOBAO, new IThirdPartLoginCallback<AliLoginResponse>() {
            @Override
            public void onSuccess(final AliLoginResponse response) {
                bindThirdPart(ThirdPartLoginType.TAOBAO, response.getResult());
                view.setClickable(true);
            }

            @Override
            public void onCancel() {
                view.setClickable(true);
            }

            @Override
            public void onFailure(final ThirdPartLoginException e) {
                view.setClickable(true);
                final String msg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(msg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
                } else {
                    final String errMsg = getString(R.string.error_unknown, e.getCode());
                    showShortToast(errMsg);
                }
            }
        });
    }


    @OnClick(R.id.tv_account_manage_logout)
    public void onLogoutClicked(final View view) {
        showLogoutDialog();
    }

    /**
     * Each call observes a new LiveData returned by UserManager.bindThirdPart. Statuses other than
     * SUCCESS and ERROR are ignored, so intermediate states show nothing.
     */
    private void bindThirdPart(final ThirdPartLoginType type, final String code) {
        UserManager.getInstance().bindThirdPart(type, code).observe(this, (result) -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    showShortToast(R.string.account_manage_bind_success);
                    finish();
                    break;

                case ERROR:
                    showShortToast(result.getMsg());
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * The dialog is not cancelable, so the user has to pick one of the two buttons.
     */
    private void showLogoutDialog() {
        new NormalDialog.Builder(this)
                .setTitle(getString(R.string.dialog_tips_title))
                .setMessage(getString(R.string.settings_logout_warning))
                .setCancelable(false)
                .setNegative(getString(R.string.dialog_negative), new NormalDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClicked(final DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositive(getString(R.string.dialog_positive), new NormalDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClicked(final DialogInterface dialog) {
                        // logoutAll runs before logout, and the dialog is dismissed only after
                        // both return; this method does no navigation of its own.
                        UserManager.getInstance().logoutAll();
                        UserManager.getInstance().logout();
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}
