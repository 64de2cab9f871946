/*
 * Builds a modal update prompt: the Builder collects title, message, a flag and two click
 * listeners, and build() hands them to the private constructor, which inflates the layout right
 * away. onCreate then installs that view, binds the text views and buttons through the generated
 * binding, and fills them in, so the bound fields are usable only after the dialog is first shown.
 * Clicks go to the listeners with the dialog itself as argument, and neither handler dismisses it.
 */
package com.melveto.android.ui.main.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;

public class UpdateDialog extends BaseDialog {
    @BindView(R.id.tv_dialog_update_title)
    TextView mTvTitle;

    @BindView(R.id.tv_dialog_update_message)
    TextView mTvMessage;

    @BindView(R.id.tv_update_dialog_cancel)
    TextView mTvCancel;

    private View mDialogView;
    private String mTitle;
    private String mMessage;
    /**
     * Only decides whether the cancel text is shown; it does not make the dialog cancelable.
     */
    private boolean mCancelable;
    private OnCancelClickListener mOnCancelClickListener;
    private OnUpdateClickListener mOnUpdateClickListener;

    private UpdateDialog(Builder builder) {
        super(builder.context, R.style.DialogStyle);
        mDialogView = LayoutInflater.from(builder.context).inflate(R.layout.layout_dialog_update, null);
        mTitle = builder.title;
        mMessage = builder.message;
        mCancelable = builder.cancelable;
        mOnCancelClickListener = builder.onCancelClickListener;
        mOnUpdateClickListener = builder.onUpdateClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogView);
        ButterKnife.bind(this, mDialogView);
        // Back press and outside taps are disabled whatever the Builder flag says, so the dialog
        // closes only when a listener or caller dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvTitle.setText(mTitle);
        mTvMessage.setText(mMessage);
        // With the Builder default of false, the cancel option is removed from the layout with
        // GONE, leaving only the update button.
        mTvCancel.setVisibility(mCancelable ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_update_dialog_cancel)
    public void onCancelClicked() {
        // Without a listener the tap does nothing and the dialog stays open.
        if (mOnCancelClickListener != null) {
            mOnCancelClickListener.onCancel(this);
        }
    }

    @OnClick(R.id.btn_update_dialog_update)
    public void onUpdateClicked() {
        if (mOnUpdateClickListener != null) {
            mOnUpdateClickListener.onUpdate(this);
        }
    }

    public interface OnCancelClickListener {
        void onCancel(DialogInterface dialog);
    }

    public interface OnUpdateClickListener {
        void onUpdate(DialogInterface dialog);
    }

    /**
     * Every field starts unset (null title, message and listeners, cancelable false), so a bare
     * new Builder(context).build() gives a dialog with no cancel option whose update button does
     * nothing.
     */
    public static final class Builder {
        private Context context;
        private String title;
        private String message;
        private boolean cancelable;
        private OnCancelClickListener onCancelClickListener;
        private OnUpdateClickListener onUpdateClickListener;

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

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public Builder setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
            this.onUpdateClickListener = onUpdateClickListener;
            return this;
        }

        public UpdateDialog build() {
            return new UpdateDialog(this);
        }
    }
}
