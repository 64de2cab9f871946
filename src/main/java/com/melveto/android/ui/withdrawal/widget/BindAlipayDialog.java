/*
 * A modal dialog that collects a payment account and a holder name, checks that both are filled
 * in, and passes them to a registered listener. The constructor inflates the layout, binds its
 * views with ButterKnife, sizes the window and turns off back-key and outside-touch cancelling.
 * Only the close icon dismisses the dialog itself. The bind button never dismisses it, so closing
 * after a successful bind is left to the listener.
 */
package com.melveto.android.ui.withdrawal.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;

public class BindAlipayDialog extends BaseDialog {

    @BindView(R.id.et_bind_alipay_account)
    EditText mEtBindAlipayAccount;
    @BindView(R.id.et_bind_alipay_name)
    EditText mEtBindAlipayName;
    @BindView(R.id.btn_bind_alipay)
    Button mBtnBindAlipay;

    private OnBindAlipayClickListener mOnBindAlipayClickListener;

    public BindAlipayDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_bind_alipay, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window width is 80% of the screen width, truncated to whole pixels; for example,
            // a 1080 px wide screen gives 864.
            layoutParams.width = (int) (UIUtils.getScreenWidth(context) * 0.80f);
            window.setAttributes(layoutParams);
        }
        // With both flags off, the close icon or a dismiss call from the caller are the only ways
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setAccount(String account) {
        // A null or empty account leaves whatever text the field already holds.
        if (!StringUtils.isNullOrEmpty(account)) {
            mEtBindAlipayAccount.setText(account);
        }
    }

    public void setOnBindAlipayClickListener(OnBindAlipayClickListener onBindAlipayClickListener) {
        mOnBindAlipayClickListener = onBindAlipayClickListener;
    }

    @OnClick(R.id.iv_bind_alipay_close)
    public void onCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.btn_bind_alipay)
    public void onBindAlipayClicked() {
        // The button is disabled while the click is handled and re-enabled on every exit path. The
        // listener runs synchronously, so the button comes back only after the listener returns.
        mBtnBindAlipay.setEnabled(false);
        String account = mEtBindAlipayAccount.getText().toString();
        if (StringUtils.isNullOrEmpty(account)) {
            // An empty field shows its hint in red. The name is checked only once the account
            // passes, so at most one field is flagged per click.
            mEtBindAlipayAccount.setHintTextColor(Color.parseColor("#E41919"));
            mBtnBindAlipay.setEnabled(true);
            return;
        }
        String name = mEtBindAlipayName.getText().toString();
        if (StringUtils.isNullOrEmpty(name)) {
            mEtBindAlipayName.setHintTextColor(Color.parseColor("#E41919"));
            mBtnBindAlipay.setEnabled(true);
            return;
        }
        // With no listener set, valid input is read and then dropped.
        if (mOnBindAlipayClickListener != null) {
            mOnBindAlipayClickListener.onBindAlipayClicked(account, name);
        }
        mBtnBindAlipay.setEnabled(true);
    }

    public interface OnBindAlipayClickListener {
        void onBindAlipayClicked(String account, String name);
    }
}
