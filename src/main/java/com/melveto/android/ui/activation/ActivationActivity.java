/*
 * Screen where the user enters a card holder name, an 8-digit card number, a phone number and a
 * 4-character SMS code to bind a card. Every text change re-runs all four checks to enable the
 * activate button, and the phone field also gates the code button. Requesting a code starts a
 * countdown and records the send time through the ViewModel, so initView can resume the remaining
 * wait when the screen is recreated. After a successful bind it opens the success screen and hands
 * that screen's result back to its own caller before finishing.
 */
package com.melveto.android.ui.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.ui.activation.success.ActivationSuccessActivity;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;

import java.util.concurrent.TimeUnit;

public class ActivationActivity extends BaseActivity {

    /**
     * The card number must have exactly this many characters, all digits.
     */
    private static final int CARD_NUMBER_LENGTH = 8;
    /**
     * The verification code must have exactly this length; its characters are not checked.
     */
    private static final int VERIFICATION_CODE_LENGTH = 4;

    @BindView(R.id.sp_toolbar_activation)
    SpToolbar mSpToolbar;
    @BindView(R.id.et_activation_card_holder_name)
    EditText mEtCardHolderName;
    @BindView(R.id.et_activation_card_number)
    EditText mEtCardNumber;
    @BindView(R.id.et_activation_verification_code)
    EditText mEtVerificationCode;
    @BindView(R.id.btn_activation_get_verification_code)
    Button mBtnGetVerificationCode;
    @BindView(R.id.et_activation_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_activation_activate)
    Button mBtnActive;

    /**
     * Text color of the activate button while enabled; when disabled the text turns white.
     */
    @BindColor(R.color.colorText)
    int mTextColor;

    private ActivationViewModel mViewModel;
    /**
     * Non-null only while a code countdown runs; onPhoneNumberChanged reads it to keep the code
     * button disabled, and onFinish and stopCountDown clear it.
     */
    private CountDownTimer mCountDownTimer;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 对于启动结果为成功的情况，则通知本页面的结果为成功，且关闭本页面
     *
     * @param activity    请求依赖的activity
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, int requestCode) {
        // The result this screen sets in onActivityResult reaches the caller under this
        // requestCode.
        Intent intent = new Intent(activity, ActivationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        ButterKnife.bind(this);
        // The ViewModel must exist before initView, which reads the last code send time from it.
        mViewModel = new ViewModelProvider(this).get(ActivationViewModel.class);
        initView();
        initData();
    }

    private void initView() {
        // Back only finishes, setting no result, so a caller that used startForResult receives
        // RESULT_CANCELED.
        mSpToolbar.setOnToolbarBackClickListener(this::finish);

        // check if need continue SMS count down time
        long nowTime = ServerTimer.getInstance().getServerTime();
        // Resumes only inside the send interval: if the interval were 60000 ms and the last send
        // was 15000 ms ago, the countdown restarts at 45000 ms.
        if (nowTime < mViewModel.getLastBindSMSCodeSendTime() + Constants.SMS_SEND_INTERVAL) {
            startCountDown(Constants.SMS_SEND_INTERVAL - (nowTime - mViewModel.getLastBindSMSCodeSendTime()));
        }

        // Filters run in array order, so characters are screened first and the surviving text is
        // then capped at 10 characters.
        mEtCardHolderName.setFilters(new InputFilter[]{new InputFilter() {

            /**
             * @param source  新输入的字符串
             * @param start   新输入内容在source中的起始下标
             * @param end     新输入内容在source中的结束下标（不含）
             * @param dest    输入之前EditView中的内容
             * @param dstart  dest中被替换部分的起始下标
             * @param dend    dest中被替换部分的结束下标（不含）
             * @return  允许的字符原样返回，否则返回空串丢弃输入
             */
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The check sees the whole source rather than only start to end, so if a pasted
                // string holds one disallowed character, none of it is inserted.
                if (RegexUtils.isAllowedChar(source.toString())) {
                    return source;
                } else
                    return "";
            }
        }, new InputFilter.LengthFilter(10)});    // 输入长度最大为10
    }

    @OnTextChanged({R.id.et_activation_card_holder_name})
    public void onCardHolderNameChanged() {
        // The activate button is enabled only when all four fields pass; each of the four
        // text-change handlers repeats this check because each is wired to its own field.
        boolean isActivationEnable = isCardHolderNameValid() && isCardNumberValid()
                && isPhoneNumberValid() && isVerificationCodeValid();
        mBtnActive.setEnabled(isActivationEnable);
        mBtnActive.setTextColor(isActivationEnable ? mTextColor : Color.WHITE);
    }

    @OnTextChanged({R.id.et_activation_card_number})
    public void onCardNumberChanged() {
        boolean isActivationEnable = isCardHolderNameValid() && isCardNumberValid()
                && isPhoneNumberValid() && isVerificationCodeValid();
        mBtnActive.setEnabled(isActivationEnable);
        mBtnActive.setTextColor(isActivationEnable ? mTextColor : Color.WHITE);
    }

    @OnTextChanged({R.id.et_activation_phone})
    public void onPhoneNumberChanged() {
        boolean isActivationEnable = isCardHolderNameValid() && isCardNumberValid()
                && isPhoneNumberValid() && isVerificationCodeValid();
        mBtnActive.setEnabled(isActivationEnable);
        mBtnActive.setTextColor(isActivationEnable ? mTextColor : Color.WHITE);

        // The code button depends on the phone field, and stays disabled while a countdown runs.
        mBtnGetVerificationCode.setEnabled(mCountDownTimer == null && isPhoneNumberValid());
    }

    @OnTextChanged({R.id.et_activation_verification_code})
    public void onVerificationCodeChanged() {
        boolean isActivationEnable = isCardHolderNameValid() && isCardNumberValid()
                && isPhoneNumberValid() && isVerificationCodeValid();
        mBtnActive.setEnabled(isActivationEnable);
        mBtnActive.setTextColor(isActivationEnable ? mTextColor : Color.WHITE);
    }

    @OnClick(R.id.btn_activation_get_verification_code)
    public void onGetVerificationCodeClicked(View view) {
        // Clicks stay blocked while the request is pending and are restored on the invalid-phone
        // return and on both ERROR and SUCCESS.
        view.setClickable(false);
        if (!isPhoneNumberValid()) {
            showShortToast(R.string.activation_error_phone);
            view.setClickable(true);
            return;
        }

        String phone = mEtPhone.getText().toString();
        // The countdown and send time are set before the request answers, so the button locks at
        // once; ERROR rolls both back.
        startCountDown(Constants.SMS_SEND_INTERVAL);
        mViewModel.setLastBindSMSCodeSendTime(ServerTimer.getInstance().getServerTime());

        UserManager.getInstance().requestCode(UserManager.CODE_TYPE_BIND, phone).observe(this, result -> {
            switch (result.getStatus()) {
                case ERROR: {
                    showShortToast(result.getMsg());
                    // Clearing the saved send time keeps a recreated screen from resuming a
                    // countdown for a code that was not sent.
                    mViewModel.removeLastBindSMSCodeSendTime();
                    stopCountDown();
                    // Called after stopCountDown, so the button is enabled again with the
                    // re-request text.
                    resetVerificationCode();
                    view.setClickable(true);
                    break;
                }
                case SUCCESS: {
                    showShortToast(R.string.the_verification_code_was_sent_successfully);
                    view.setClickable(true);
                    break;
                }
            }
        });
    }

    @OnClick(R.id.btn_activation_activate)
    public void onActiveClicked(View view) {
        view.setClickable(false);
        // Fields are checked in on-screen order and the first failing one shows its own message
        // before the bind request is made.
        if (!isCardHolderNameValid()) {
            showShortToast(R.string.activation_error_card_holder);
            view.setClickable(true);
            return;
        }
        String cardHolder = mEtCardHolderName.getText().toString();

        if (!isCardNumberValid()) {
            showShortToast(R.string.activation_error_card_number);
            view.setClickable(true);
            return;
        }
        String cardNumber = mEtCardNumber.getText().toString();

        if (!isPhoneNumberValid()) {
            showShortToast(R.string.activation_error_phone);
            view.setClickable(true);
            return;
        }
        String phoneNumber = mEtPhone.getText().toString();

        if (!isVerificationCodeValid()) {
            showShortToast(R.string.activation_error_verification_code);
            view.setClickable(true);
            return;
        }
        String verificationCode = mEtVerificationCode.getText().toString();


        UserManager.getInstance().bindCustomer(cardHolder, cardNumber, phoneNumber, verificationCode).observe(this, result -> {
            switch (result.getStatus()) {
                case ERROR: {
                    showShortToast(result.getMsg());
                    view.setClickable(true);
                    break;
                }
                case SUCCESS: {
                    // The success screen's result comes back through onActivityResult under this
                    // same request code.
                    ActivationSuccessActivity.startForResult(this, 32768);
                    UserManager.getInstance().getUserInfo(null);
                    view.setClickable(true);
                    break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32768) {
            // 接收成功的页面退回信息，直接通知上级页面，激活操作成功完成
            setResult(resultCode);
            finish();
        }
    }

    private void initData() {

    }

    private void startCountDown(long startTime) {
        // Ticks once a second; toSeconds truncates, so 44990 ms left shows as 44.
        mCountDownTimer = new CountDownTimer(startTime, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                setVerificationCodeCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the field before the reset lets onPhoneNumberChanged enable the code
                // button again on the next phone edit.
                mCountDownTimer = null;
                resetVerificationCode();
            }
        };
        mCountDownTimer.start();
    }

    private void setVerificationCodeCountDown(long millisUntilFinished) {
        // Disabled on every tick so the button stays locked for the whole countdown.
        mBtnGetVerificationCode.setEnabled(false);
        mBtnGetVerificationCode.setText(getString(R.string.count_down_seconds, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
    }

    private void resetVerificationCode() {
        // Enables the button whatever the phone field holds; the next phone edit re-applies the
        // phone check.
        mBtnGetVerificationCode.setEnabled(true);
        mBtnGetVerificationCode.setText(getString(R.string.activation_re_get_verification_code));
    }

    /**
     * Works with or without a running countdown; cancel stops further ticks and onFinish, so the
     * field is cleared here instead.
     */
    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    private boolean isCardHolderNameValid() {
        String cardHolderName = mEtCardHolderName.getText().toString();
        // Any non-empty name passes; allowed characters and the 10-character cap are already
        // enforced by the input filters.
        return !StringUtils.isNullOrEmpty(cardHolderName);
    }

    private boolean isCardNumberValid() {
        String cardNumber = mEtCardNumber.getText().toString();
        // "12345678" passes, while "1234567" fails on length and "1234567a" fails the digits
        // check.
        return !StringUtils.isNullOrEmpty(cardNumber)
                && cardNumber.length() == CARD_NUMBER_LENGTH
                && TextUtils.isDigitsOnly(cardNumber);
    }

    private boolean isPhoneNumberValid() {
        String phone = mEtPhone.getText().toString();
        // The phone format rule lives entirely in RegexUtils.isPhone.
        return RegexUtils.isPhone(phone);
    }

    private boolean isVerificationCodeValid() {
        String verificationCode = mEtVerificationCode.getText().toString();
        // Only the length is checked, so any 4 characters pass.
        return !StringUtils.isNullOrEmpty(verificationCode) && verificationCode.length() == VERIFICATION_CODE_LENGTH;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so no tick touches the views after destroy.
        stopCountDown();
    }
}
