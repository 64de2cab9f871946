/*
 * A dialog set up through its Builder with an optional title, message and two buttons, each button
 * with its own listener. The constructor only inflates the layout and copies the builder values.
 * onCreate sets the content, binds the views, widens the window and shows or hides each part by
 * whether its text is present. Button clicks pass the dialog to the listener and never dismiss it
 * here. The bound fields stay null until onCreate runs, and the second message line is reached
 * only through getMessageTextView2().
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

/**
 * 超级权益卡 Dialog
 */
public class SuperCardDialog extends BaseDialog {

    @BindView(R.id.tv_dialog_title)
    TextView mTvTitle;

    @BindView(R.id.tv_dialog_message)
    TextView mTvMessage;

    @BindView(R.id.tv_dialog_message_2)
    TextView mTvMessage2;

    @BindView(R.id.btn_dialog_negative)
    Button mBtnNegative;

    @BindView(R.id.btn_dialog_positive)
    Button mBtnPositive;

    private View mDialogView;

    private OnNegativeClickListener mOnNegativeClickListener;
    private OnPositiveClickListener mOnPositiveClickListener;

    private String mTitle;
    private String mMessage;
    private String mNegative;
    private String mPositive;
    private boolean mCancelable;

    private SuperCardDialog(Builder builder) {
        super(builder.context, R.style.DialogStyle);
        // Inflated without a parent; it becomes the content only in onCreate.
        mDialogView = LayoutInflater.from(builder.context).inflate(R.layout.layout_dialog_super_card, null);
        mTitle = builder.title;
        mMessage = builder.message;
        mNegative = builder.negative;
        mPositive = builder.positive;
        mCancelable = builder.cancelable;
        mOnNegativeClickListener = builder.onNegativeClickListener;
        mOnPositiveClickListener = builder.onPositiveClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogView);
        ButterKnife.bind(this, mDialogView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is 80% of the screen width, cut to an int; on a 1080-pixel-wide screen
            // that is 864.
            layoutParams.width = (int) (UIUtils.getScreenWidth(mDialogView.getContext()) * 0.8f);
            window.setAttributes(layoutParams);
        }
        // A null or empty string hides the part instead of showing blank space, and the same rule
        // applies to the message and both buttons.
        if (!StringUtils.isNullOrEmpty(mTitle)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(mMessage)) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(mMessage);
        } else {
            mTvMessage.setVisibility(View.GONE);
        }
        // With no text the button is hidden, so its listener can never be clicked even if one was
        // given.
        if (!StringUtils.isNullOrEmpty(mNegative)) {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(mNegative);
        } else {
            mBtnNegative.setVisibility(View.GONE);
        }
        if (!StringUtils.isNullOrEmpty(mPositive)) {
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setText(mPositive);
        } else {
            mBtnPositive.setVisibility(View.GONE);
        }

        // One flag controls both the back key and touches outside the window.
        setCancelable(mCancelable);
        setCanceledOnTouchOutside(mCancelable);
    }

    /**
     * 获取第一行Message TextView
     *
     * @return TextView
     */
    public TextView getMessageTextView() {
        // Null until onCreate has bound the views. Callers set text here after showing the dialog.
        return mTvMessage;
    }

    /**
     * 获取第二行Message TextView
     *
     * @return TextView
     */
    public TextView getMessageTextView2() {
        // The builder never fills this line, so its content comes only from the layout or from
        // callers.
        return mTvMessage2;
    }

    @OnClick(R.id.btn_dialog_negative)
    public void onNegativeClicked() {
        if (mOnNegativeClickListener != null) {
            // The listener receives this dialog so it can dismiss it; otherwise the dialog stays
            // open.
            mOnNegativeClickListener.onNegativeClicked(this);
        }
    }

    @OnClick(R.id.btn_dialog_positive)
    public void onPositiveClicked() {
        if (mOnPositiveClickListener != null) {
            mOnPositiveClickListener.onPositiveClicked(this);
        }
    }

    public interface OnNegativeClickListener {
        void onNegativeClicked(DialogInterface dialog);
    }

    public interface OnPositiveClickListener {
        void onPositiveClicked(DialogInterface dialog);
    }

    public static class Builder {
        private String title;
        private String message;
        private String negative;
        private String positive;

        private OnNegativeClickListener onNegativeClickListener;
        private OnPositiveClickListener onPositiveClickListener;

        /**
         * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text and listener are set together. A null text hides the button, and a null
         * listener makes clicks do nothing.
         */
        public Builder setNegative(String negative, OnNegativeClickListener listener) {
            this.negative = negative;
            this.onNegativeClickListener = listener;
            return this;
        }

        public Builder setPositive(String positive, OnPositiveClickListener listener) {
            this.positive = positive;
            this.onPositiveClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SuperCardDialog build() {
            return new SuperCardDialog(this);
        }
    }

}
