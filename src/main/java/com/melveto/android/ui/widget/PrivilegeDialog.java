/*
 * A dialog built through its Builder that offers, depending on a user status code and whether a
 * phone is bound, buttons to open the card web page, bind a phone or activate. Each of these
 * buttons opens its screen and then dismisses the dialog, and the cancel text only dismisses it.
 * The constructor inflates the layout, binds the views and sets their visibility once from the
 * builder values, so they are fixed after build().
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.ui.bind.BindPhoneActivity;
import com.melveto.android.ui.web.WebActivity;

/**
 * 特权卡弹窗
 */
public class PrivilegeDialog extends BaseDialog {

    @BindView(R.id.tv_dialog_privilege_title)
    TextView mTvTitle;

    @BindView(R.id.btn_dialog_privilege_get_card)
    Button mBtnGetCard;

    @BindView(R.id.btn_dialog_privilege_bind)
    Button mBtnBind;

    @BindView(R.id.btn_dialog_privilege_activation)
    Button mBtnActivation;

    /**
     * Passed on to the web page. It stays null if the builder never set it.
     */
    private SourcePosition mPosition;

    private PrivilegeDialog(Builder builder) {
        super(builder.context, R.style.DialogStyle);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.layout_dialog_privilege, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        mPosition = builder.position;
        // 601: show activation only; 602: show title and get-card button
        switch (builder.userStatus) {
            case 601:
                mTvTitle.setVisibility(View.GONE);
                mBtnGetCard.setVisibility(View.GONE);
                mBtnActivation.setVisibility(View.VISIBLE);
                break;
            case 602:
                mTvTitle.setVisibility(View.VISIBLE);
                mBtnGetCard.setVisibility(View.VISIBLE);
                mBtnActivation.setVisibility(View.GONE);
                break;
            // Any other status, including the builder default of 0, leaves the title and these
            // buttons as the layout declares them.
            default:
                break;
        }
        // The bind button shows unless the phone is already bound. It is visible when setBindPhone
        // was never called.
        mBtnBind.setVisibility(builder.bindPhone ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_dialog_privilege_get_card)
    public void onGetCardClicked(View view) {
        // The screen is started before dismiss(), using the clicked view's context.
        WebActivity.start(view.getContext(), mPosition, Constants.URL_SUPER_CARD);
        dismiss();
    }

    @OnClick(R.id.btn_dialog_privilege_bind)
    public void onBindClicked(View view) {
        BindPhoneActivity.start(view.getContext());
        dismiss();
    }

    @OnClick(R.id.btn_dialog_privilege_activation)
    public void onActivationClicked(View view) {
        ActivationActivity.start(view.getContext());
        dismiss();
    }

    @OnClick(R.id.tv_dialog_privilege_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    public static class Builder {
        private Context context;
        private SourcePosition position;
        /**
         * Defaults to 0 when setUserStatus is not called.
         */
        private int userStatus;
        private boolean bindPhone;

        /**
         * The same context creates the dialog and inflates its layout.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSourcePosition(SourcePosition position) {
            this.position = position;
            return this;
        }

        public Builder setUserStatus(int userStatus) {
            this.userStatus = userStatus;
            return this;
        }

        public Builder setBindPhone(boolean isBindPhone) {
            this.bindPhone = isBindPhone;
            return this;
        }

        public PrivilegeDialog build() {
            return new PrivilegeDialog(this);
        }
    }

}
