/*
 * Runs the phone login screen: the user enters a phone number, requests an SMS code, ticks the
 * terms checkbox and logs in, or logs in through WeChat or Taobao instead. A resend cooldown is
 * shown by a CountDownTimer whose start time is kept in LoginViewModel, so onResume can rebuild
 * the remaining time after the activity is recreated or comes back to the front. Text watchers on
 * both fields enable the get-code label and the login button, and each click handler disables its
 * view until its request answers. Every successful login, by code or by third party, sets
 * RESULT_OK and finishes, and all server calls go through the shared UserManager.
 */
package com.melveto.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.wx.WXLoginResponse;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.et_login_phone)
    EditText mEtLoginPhone;
    @BindView(R.id.cbx_login_tos)
    CheckBox mCBXService;
    @BindView(R.id.tv_login_tos)
    TextView mTvTermOfService;
    @BindView(R.id.tv_login_verification_code)
    TextView mTvLoginVerificationCode;
    @BindView(R.id.et_login_verification_code)
    EditText mEtLoginVerificationCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_login_tips_for_cbx)
    TextView mTvCbxTip;
    /**
     * mTextColor colours the get-code label while the phone number is valid, and mTextColorIsPhone
     * while it is not.
     */
    @BindColor(R.color.colorTextIsPhone)
    int mTextColor;
    @BindColor(R.color.colorTextIsNotPhone)
    int mTextColorIsPhone;

    private LoginViewModel mViewModel;
    /**
     * Non-null exactly while a cooldown is running; onPhoneChanged reads this to keep the get-code
     * label disabled.
     */
    private CountDownTimer mCountDownTimer;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment sends the result to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        final Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The view model outlives configuration changes, so the last send time survives rotation.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both this time and the stored send time come from ServerTimer, so they are compared on
        // the same clock.
        long nowTime = ServerTimer.getInstance().getServerTime();
        if (nowTime < mViewModel.getLastLoginSMSCodeSendTime() + Constants.SMS_SEND_INTERVAL) {
            // Example: with an interval of 60000 ms and a code sent 20000 ms ago, cd is 60000 -
            // 20000 = 40000, so the label counts down the last 40 seconds.
            long cd = Constants.SMS_SEND_INTERVAL - (nowTime - mViewModel.getLastLoginSMSCodeSendTime());
            startCountDown(cd);
        }
    }

    private void initView() {
        // Builds the terms line from three appended pieces: the privacy policy link, the connector
        // text and the terms of service link, with each link carrying its own click span.
        SpanUtils.with(mTvTermOfService)
                .setForegroundColor(Color.parseColor("#9B9B9B"))
                .setFontSize(12, true)
                .append(getString(R.string.link_text_privacy_policy))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        view.setClickable(false);
                        WebActivity.start(LoginActivity.this, null, Constants.URL_PRIVACY_POLICY);
                        view.setClickable(true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the link colour set by super.updateDrawState.
                        ds.setColor(Color.parseColor("#4E70F6"));
                        //去除ClickableSpan的下划线
                        ds.setUnderlineText(false);
                    }
                })
                .setFontSize(12, true)
                .append(getString(R.string.login_tos_and))
                .setForegroundColor(Color.parseColor("#9B9B9B"))
                .setFontSize(12, true)
                .append(getString(R.string.link_text_term_of_service))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        view.setClickable(false);
                        WebActivity.start(LoginActivity.this, null, Constants.URL_TERM_OF_SERVICE);
                        view.setClickable(true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4E70F6"));
                        //去除ClickableSpan的下划线
                        ds.setUnderlineText(false);
                    }
                })
                .setFontSize(12, true)
                .create();
    }

    private void initData() {

    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space in the layout, so hiding it does not shift
     * the views below.
     */
    private void showCBXTips(boolean isShow) {
        if (isShow) {
            mTvCbxTip.setVisibility(View.VISIBLE);
            mTvCbxTip.setText(R.string.login_tos_policies_and_terms);
        } else {
            mTvCbxTip.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick({R.id.tv_login_verification_code})
    public void onGetVerificationCodeClicked(View view) {
        String phone = this.mEtLoginPhone.getText().toString();
        if (!RegexUtils.isPhone(phone)) {
            showShortToast(R.string.login_incorrect_format_of_phone_number);
            return;
        }

        // The cooldown starts and its start time is stored before the request goes out; the ERROR
        // branch below undoes both.
        startCountDown(Constants.SMS_SEND_INTERVAL);

        mViewModel.setLastLoginSMSCodeSendTime(ServerTimer.getInstance().getServerTime());
        
        // The label stays unclickable until the request reports SUCCESS or ERROR; other statuses
        // fall through the switch and change nothing.
        view.setClickable(false);

        UserManager.getInstance().requestCode(UserManager.CODE_TYPE_LOGIN,phone).observe(this,result -> {

            switch (result.getStatus()) {
                case SUCCESS:
                    showShortToast(R.string.the_verification_code_was_sent_successfully);
                    // Moves focus to the code field so the user can type the received code
                    // straight away.
                    mEtLoginVerificationCode.setFocusable(true);
                    mEtLoginVerificationCode.requestFocus();
                    view.setClickable(true);
                    break;
                case ERROR:
                    showShortToast(result.getMsg());

                    // Clearing the stored time keeps onResume from restarting a cooldown for a
                    // code that was never sent.
                    mViewModel.removeLastLoginSMSCodeSendTime();

                    stopCountDown();
                    resetVerificationCode();

                    view.setClickable(true);
                    break;
            }
        });
    }

    @OnTextChanged(R.id.et_login_phone)
    public void onPhoneChanged(CharSequence sequence) {
        String phone = sequence.toString();

        String captcha = this.mEtLoginVerificationCode.getText().toString();

        boolean isPhone = RegexUtils.isPhone(phone);

        // The get-code label is enabled only for a valid number and only while no cooldown timer
        // is running.
        mTvLoginVerificationCode.setEnabled(isPhone && mCountDownTimer == null);
        mTvLoginVerificationCode.setTextColor(isPhone ? mTextColor : mTextColorIsPhone);

        // Login needs both a valid number and a non-empty code; the verification code watcher
        // applies the same rule, so an edit to either field refreshes the button.
        mBtnLogin.setEnabled(isPhone && !StringUtils.isNullOrEmpty(captcha));

        mBtnLogin.setTextColor(isPhone ? StringUtils.isNullOrEmpty(captcha) ? Color.WHITE : Color.WHITE : Color.WHITE);
    }

    @OnClick(R.id.iv_clear)
    public void onClearClicked() {
        mEtLoginPhone.setText("");
    }

    @OnTextChanged(R.id.et_login_verification_code)
    public void onVerificationCodeChanged(CharSequence sequence) {
        String phone = this.mEtLoginPhone.getText().toString();
        String captcha = sequence.toString();

        boolean enable = RegexUtils.isPhone(phone) && !StringUtils.isNullOrEmpty(captcha);

        mBtnLogin.setEnabled(enable);

        mBtnLogin.setTextColor(enable ? Color.WHITE : Color.WHITE);
    }

    @OnClick({R.id.btn_login})
    public void onLoginClicked(View view) {
        // The button stays unclickable while the request is in flight; each early return below
        // re-enables it, and so does an ERROR result.
        view.setClickable(false);

        String phone = mEtLoginPhone.getText().toString();
        if (!RegexUtils.isPhone(phone)) {
            showShortToast(R.string.login_incorrect_format_of_phone_number);
            view.setClickable(true);
            return;
        }

        String code = mEtLoginVerificationCode.getText().toString();
        if (StringUtils.isNullOrEmpty(code)) {
            showShortToast(R.string.login_please_fill_in_the_correct_verification_code);
            view.setClickable(true);
            return;
        }

        // Checks run in the order phone, code, terms, so only the first failing one is reported.
        if (!mCBXService.isChecked()) {
            showCBXTips(true);
            view.setClickable(true);
            return;
        }

        UserManager.getInstance().login(phone, code).observe(this,result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    showShortToast(R.string.login_success);
                    // Callers that used startForResult receive RESULT_OK; callers of start get no
                    // result.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    showShortToast(result.getMsg());
                    view.setClickable(true);
                    break;
            }
        });
    }

    @OnClick(R.id.tv_problem)
    public void onProblemClicked() {
        WebActivity.start(this, null, "http://mob.app.example/feedback");
    }

    @OnClick(R.id.iv_login_tos_wechat)
    public void onWechatLoginClicked(View view) {
        view.setClickable(false);

        // Third-party login also requires the terms checkbox; if it is not ticked, the tip is
        // shown and the icon is re-enabled.
        if (!this.mCBXService.isChecked()) {
            showCBXTips(true);
            view.setClickable(true);
            return;
        }
        ThirdPart.getInstance().login(this, ThirdPartLoginType.WECHAT, new IThirdPartLoginCallback<WXLoginResponse>() {
            @Override
            public void onSuccess(WXLoginResponse response) {
                // The icon is re-enabled once the provider returns a code, before the server
                // exchange in thirdPartLogin completes.
                thirdPartLogin(ThirdPartLoginType.WECHAT, response.getCode());
                view.setClickable(true);
            }

            @Override
            public void onCancel() {
                view.setClickable(true);
            }

            @Override
            public void onFailure(ThirdPartLoginException e) {
                view.setClickable(true);
                String msg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(msg)) {
                    // A failure that has a message shows it followed by the error code, so a
                    // message "denied" with code 2 gives "denied: 2"; without a message, the
                    // error_unknown string is formatted with the code instead.
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
                } else {
                    msg = getString(R.string.error_unknown, e.getCode());
                    showShortToast(msg);
                }
            }
        });
    }

    @OnClick(R.id.iv_login_tos_alipay)
    public void onAliPayLoginClicked(View view) {
        view.setClickable(false);

        if (!mCBXService.isChecked()) {
            showCBXTips(true);
            view.setClickable(true);
            return;
        }
        ThirdPart.getInstance().login(this, ThirdPartLoginType.TAOBAO, new IThirdPartLoginCallback<AliLoginResponse>() {
            @Override
            public void onSuccess(AliLoginResponse response) {
                // This button uses the TAOBAO login type and passes the response's result rather
                // than a code.
                thirdPartLogin(ThirdPartLoginType.TAOBAO, response.getResult());
                view.setClickable(true);
            }

            @Override
            public void onCancel() {
                view.setClickable(true);
            }

            @Override
            public void onFailure(ThirdPartLoginException e) {
                view.setClickable(true);
                String msg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(msg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", msg, e.getCode()));
                } else {
                    msg = getString(R.string.error_unknown, e.getCode());
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * Exchanges the provider's code for an app login through UserManager; an error only shows a
     * toast, because the calling icon was already re-enabled.
     */
    private void thirdPartLogin(ThirdPartLoginType type, String code) {
        UserManager.getInstance().thirdPartLogin(type, code).observe(this, result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    showShortToast(R.string.login_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case ERROR:
                    showShortToast(result.getMsg());
                    break;
            }
        });
    }

    /**
     * Any running timer is cancelled first, so only one timer ever updates the label; ticks arrive
     * once per second.
     */
    private void startCountDown(long cd) {
        stopCountDown();
        mCountDownTimer = new CountDownTimer(cd, TimeUnit.SECONDS.toMillis(1L)) {
            @Override
            public void onTick(long millisUntilFinished) {
                setVerificationCodeCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the field lets onPhoneChanged enable the label again on the next edit.
                mCountDownTimer = null;
                resetVerificationCode();
            }
        }.start();
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void setVerificationCodeCountDown(long milliSeconds) {
        mTvLoginVerificationCode.setEnabled(false);
        // Seconds are truncated, so 59500 ms remaining shows as 59.
        mTvLoginVerificationCode.setText(getString(R.string.count_down_seconds, TimeUnit.MILLISECONDS.toSeconds(milliSeconds)));
        mTvLoginVerificationCode.setTextColor(getResources().getColor(R.color.colorGray));
    }

    private void resetVerificationCode() {
        mTvLoginVerificationCode.setEnabled(true);
        mTvLoginVerificationCode.setText(getString(R.string.login_get_verification_code));
        mTvLoginVerificationCode.setTextColor(getResources().getColor(R.color.colorText));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the timer so its callbacks no longer update views of the destroyed activity.
        stopCountDown();
    }
}
