/*
 * Phone binding screen: the user enters a phone number, requests an SMS code, types the code and
 * submits both to UserManager. The send time of the last code is stored through the view model and
 * measured against server time, so the code button's cooldown carries on in onResume even after
 * the screen is reopened. Text watchers keep both buttons enabled only while the inputs are valid.
 * One CountDownTimer drives the code button's label; it is cancelled before any new one starts and
 * on destroy.
 */
package com.melveto.android.ui.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;

import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity {

    private static final String TAG = "BindPhoneActivity";

    private BindPhoneViewModel mViewModel;

    @BindView(R.id.et_bind_phone_phone)
    EditText mEtPhone;
    @BindView(R.id.et_bind_phone_verification_code)
    EditText mEtVerificationCode;
    @BindView(R.id.tv_bind_phone_verification_code)
    TextView mTvVerificationCode;
    @BindView(R.id.btn_bind_phone)
    Button mBtnBindPhone;
    /**
     * Holds colorTextIsPhone and is used for the code button's text while the phone number is
     * valid.
     */
    @BindColor(R.color.colorTextIsPhone)
    int mTextColor;
    /**
     * Holds colorTextIsNotPhone and is used for the code button's text while the phone number is
     * not valid.
     */
    @BindColor(R.color.colorTextIsNotPhone)
    int mTextColorIsPhone;

    /**
     * Non-null only while a countdown runs; onPhoneChanged reads it to keep the code button
     * disabled during the cooldown.
     */
    private CountDownTimer mCountDownTimer;

    public static void start(Context context) {
        Intent starter = new Intent(context, BindPhoneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        mViewModel = new ViewModelProvider(this).get(BindPhoneViewModel.class);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onResume() {
        super.onResume();
        // Server time is used on both the write and the read side, so the device clock does not
        // affect the cooldown.
        long currentTime = ServerTimer.getInstance().getServerTime();
        // Restores a cooldown that has not yet run out. For example, with an interval of 60000 ms
        // and a code sent 15000 ms ago, the test holds and the countdown starts at 45000 ms. When
        // no time is stored the stored value is 0, so the test holds only while server time is
        // below the interval.
        if (currentTime < mViewModel.getLastBindSMSCodeSendTime() + Constants.SMS_SEND_INTERVAL) {
            startCountDown(Constants.SMS_SEND_INTERVAL - (currentTime - mViewModel.getLastBindSMSCodeSendTime()));
        }
    }

    @OnClick(R.id.iv_bind_phone_cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick(R.id.tv_bind_phone_verification_code)
    public void onGetVerificationCodeClicked(View view) {
        // Made unclickable at once so that a second tap cannot send another request; each outcome
        // below makes it clickable again.
        view.setClickable(false);
        String phone = mEtPhone.getText().toString();
        if (!RegexUtils.isPhone(phone)) {
            showShortToast(R.string.login_incorrect_format_of_phone_number);
            view.setClickable(true);
            return;
        }
        // The countdown and the stored send time start before the request, so the cooldown holds
        // even if the screen is left before the reply arrives; the error branch undoes both.
        startCountDown(Constants.SMS_SEND_INTERVAL);
        mViewModel.setLastBindSMSCodeSendTime(ServerTimer.getInstance().getServerTime());
        UserManager.getInstance().requestCode(UserManager.CODE_TYPE_BIND_PHONE, phone)
                .observe(this, result -> {
                    // Any status other than SUCCESS or ERROR falls through the switch and changes
                    // nothing.
                    switch (result.getStatus()) {
                        case SUCCESS:
                            showShortToast(R.string.the_verification_code_was_sent_successfully);
                            // The view is clickable again, but each countdown tick keeps it
                            // disabled, so it takes no taps until the timer ends.
                            view.setClickable(true);
                            break;
                        case ERROR:
                            showShortToast(result.getMsg());
                            // Removing the stored time stops onResume from restoring a cooldown
                            // for a code that was not sent. The timer is then cancelled and the
                            // button's label and color are restored.
                            mViewModel.removeLastBindSMSCodeSendTime();
                            stopCountDown();
                            resetVerificationCode();
                            view.setClickable(true);
                            break;
                    }
                });
    }

    @OnTextChanged(R.id.et_bind_phone_phone)
    public void onPhoneChanged(CharSequence text) {
        // Runs on every edit of the phone field, including the setText call from the clear button.
        String phone = text.toString();
        String verificationCode = mEtVerificationCode.getText().toString();
        boolean isPhone = RegexUtils.isPhone(phone);
        // The code button needs a valid phone and no running countdown; the bind button also
        // needs a non-empty code.
        mTvVerificationCode.setEnabled(isPhone && mCountDownTimer == null);
        mTvVerificationCode.setTextColor(isPhone ? mTextColor : mTextColorIsPhone);
        mBtnBindPhone.setEnabled(isPhone && !StringUtils.isNullOrEmpty(verificationCode));
        // The bind button's text is set to white whether or not the button is enabled.
        mBtnBindPhone.setTextColor(Color.WHITE);
    }

    @OnClick(R.id.iv_bind_phone_clear)
    public void onClearClicked() {
        // Clearing goes through the phone text watcher, which runs onPhoneChanged and re-evaluates
        // both buttons for the empty number.
        mEtPhone.setText("");
    }

    @OnTextChanged(R.id.et_bind_phone_verification_code)
    public void onVerificationCodeChanged(CharSequence text) {
        String phone = mEtPhone.getText().toString();
        String verificationCode = text.toString();
        // Repeats the bind-button rule from onPhoneChanged, because either field may be the one
        // edited last.
        boolean enableVerificationCode = RegexUtils.isPhone(phone) && !StringUtils.isNullOrEmpty(verificationCode);
        mBtnBindPhone.setEnabled(enableVerificationCode);
        mBtnBindPhone.setTextColor(Color.WHITE);
    }

    @OnClick(R.id.btn_bind_phone)
    public void onBindPhoneClicked(View view) {
        // Both inputs are checked again here, since the enabled state only reflects the most
        // recent text change.
        view.setClickable(false);
        String phone = mEtPhone.getText().toString();
        if (!RegexUtils.isPhone(phone)) {
            showShortToast(R.string.login_incorrect_format_of_phone_number);
            view.setClickable(true);
            return;
        }
        String verificationCode = mEtVerificationCode.getText().toString();
        if (StringUtils.isNullOrEmpty(verificationCode)) {
            showShortToast(R.string.login_please_fill_in_the_correct_verification_code);
            view.setClickable(true);
            return;
        }
        UserManager.getInstance().bindPhone(phone, verificationCode)
                .observe(this, result -> {
                    switch (result.getStatus()) {
                        case SUCCESS:
                            showShortToast(R.string.bind_phone_success);
                            // On success the screen closes, so the view is not made clickable
                            // again.
                            finish();
                            break;
                        case ERROR:
                            showShortToast(result.getMsg());
                            view.setClickable(true);
                            break;
                    }
                });
    }

    @OnClick(R.id.tv_bind_phone_problem)
    public void onBindPhoneProblemClicked() {
        WebActivity.start(this, null, "http://app.example/feedback");
    }

    /**
     * Any running timer is cancelled first, so two timers never update the label at the same time.
     */
    private void startCountDown(long millisInFuture) {
        stopCountDown();
        // Ticks once a second. The label shows whole seconds left, rounded down by toSeconds, and
        // onFinish then restores the button.
        mCountDownTimer = new CountDownTimer(millisInFuture, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                setVerificationCodeCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Nulling the timer before the reset lets a later onPhoneChanged enable the code
                // button again.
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

    private void setVerificationCodeCountDown(long millisUntilFinished) {
        // Disabling on every tick is what blocks taps on the code button during the cooldown.
        mTvVerificationCode.setEnabled(false);
        // The remaining whole seconds fill the count_down_seconds format string.
        mTvVerificationCode.setText(getString(R.string.count_down_seconds, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
        mTvVerificationCode.setTextColor(getResources().getColor(R.color.colorGray));
    }

    private void resetVerificationCode() {
        mTvVerificationCode.setEnabled(true);
        // Gives the button back its normal label and color and enables it, whatever the phone
        // field currently holds.
        mTvVerificationCode.setText(getString(R.string.login_get_verification_code));
        mTvVerificationCode.setTextColor(getResources().getColor(R.color.colorText));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so that its callbacks stop updating this activity's views after it is
        // destroyed.
        stopCountDown();
    }
}
