/*
 * Builds a confirmation dialog with an optional message and up to two buttons. Builder gathers the
 * texts, the listeners and the cancelable flag, and build() passes them to the constructor, which
 * copies each value. Views are inflated and filled only in onCreate, which the platform calls the
 * first time the dialog is shown. Any part whose string is null or empty is hidden. A visible
 * button forwards its tap, together with this dialog, to its listener, and neither button
 * dismisses the dialog, so the listeners must do that.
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

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

/**
 * 退出确认弹窗
 */
public class ExitConfirmDialog extends BaseDialog {

    public interface OnNegativeClickListener {
        void onNegativeClicked(DialogInterface dialog);
    }

    public interface OnPositiveClickListener {
        void onPositiveClicked(DialogInterface dialog);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String negative;
        private String positive;
        private OnNegativeClickListener onNegativeClickListener;
        private OnPositiveClickListener onPositiveClickListener;
        /**
         * Defaults to true; all other builder fields start null, which hides the matching view.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        /**
         * A label with a null listener gives a visible button whose taps do nothing.
         */
        public Builder setNegative(String negative, OnNegativeClickListener onNegativeClickListener) {
            this.negative = negative;
            this.onNegativeClickListener = onNegativeClickListener;

            return this;
        }

        public Builder setPositive(String positive, OnPositiveClickListener onPositiveClickListener) {
            this.positive = positive;
            this.onPositiveClickListener = onPositiveClickListener;

            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;

            return this;
        }

        public ExitConfirmDialog build() {
            return new ExitConfirmDialog(this);
        }
    }

    private Context context;
    private String mMessage;
    private String mNegative;
    private String mPositive;
    private OnNegativeClickListener mOnNegativeClickListener;
    private OnPositiveClickListener mOnPositiveClickListener;
    private boolean mCancelable;

    private TextView mTvMessage;
    private Button mBtnNegative;
    private Button mBtnPositive;

    /**
     * Values are copied here, so builder changes made after build() do not reach this dialog.
     */
    public ExitConfirmDialog(Builder builder) {
        super(builder.context, R.style.DialogStyle);

        context = builder.context;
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

        // With a null root, the root element's layout params are not applied; the width is set on
        // the window below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exit_confirm, null);
        setContentView(view);

        mTvMessage = view.findViewById(R.id.tv_dialog2_message);
        mBtnNegative = view.findViewById(R.id.btn_dialog2_negative);
        mBtnPositive = view.findViewById(R.id.btn_dialog2_positive);

        // 获取对话框当前的参数值
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Uses 70% of the screen width, truncated to int: a 1080-pixel screen gives 756.
            params.width = (int) (UIUtils.getScreenWidth(view.getContext()) * 0.7f);
            window.setAttributes(params);
        }

        // When StringUtils.isNullOrEmpty returns true, the view is set to GONE, so it takes no
        // space in the layout.
        if (!StringUtils.isNullOrEmpty(mMessage)) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(mMessage);
        } else {
            mTvMessage.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(mNegative)) {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(mNegative);
            mBtnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnNegativeClickListener != null) {
                        // Passes this dialog so the listener can dismiss or cancel it.
                        mOnNegativeClickListener.onNegativeClicked(ExitConfirmDialog.this);
                    }
                }
            });
        } else {
            mBtnNegative.setVisibility(View.GONE);
        }

        if (!StringUtils.isNullOrEmpty(mPositive)) {
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setText(mPositive);
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPositiveClickListener != null) {
                        mOnPositiveClickListener.onPositiveClicked(ExitConfirmDialog.this);
                    }
                }
            });
        } else {
            mBtnPositive.setVisibility(View.GONE);
        }

        // Applied after the views are set up; with the default true, back and outside taps both
        // close the dialog without calling either button listener.
        setCancelable(mCancelable);
        setCanceledOnTouchOutside(mCancelable);
    }
}
