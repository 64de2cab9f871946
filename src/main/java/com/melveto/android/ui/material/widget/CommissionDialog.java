/*
 * Shows a dialog that cannot be cancelled, sized to 80% of the screen width, with a looping
 * loading animation plus a message and image that depend on a platform code. The constructor does
 * all the setup: it inflates the layout, binds the views, sizes the window and starts the
 * animation. setPlatform can then be called at any time after construction to fill in the message
 * and image for codes 1, 2 and 3.
 */
package com.melveto.android.ui.material.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.utils.UIUtils;

public class CommissionDialog extends BaseDialog {

    @BindView(R.id.tv_commission_message)
    TextView mTvCommissionMessage;
    @BindView(R.id.iv_commission_loading)
    ImageView mIvCommissionLoading;
    @BindView(R.id.iv_commission_destination)
    ImageView mIvCommissionDestination;

    public CommissionDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null parent drops the root view's layout_width and layout_height, so
        // the width is set on the window below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_commission, null);
        setContentView(view);
        // Binding has to run after setContentView and before the loading image is read further
        // down. Otherwise mIvCommissionLoading would still be null there.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window width becomes 80% of the screen width, truncated to an int. For example,
            // 1080 px gives 864 px.
            layoutParams.width = (int) (UIUtils.getScreenWidth(context) * 0.8f);
            window.setAttributes(layoutParams);
        }
        // With both flags off, neither the back key nor a touch outside closes the dialog, so only
        // code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The cast requires the layout's image to be an AnimationDrawable, or a ClassCastException
        // is thrown. The animation starts at construction and keeps running while the dialog
        // exists.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvCommissionLoading.getDrawable();
        animationDrawable.start();
    }

    public void setPlatform(int platform) {
        // Codes other than 1, 2 or 3 change nothing, so the message and image keep whatever the
        // layout or an earlier call set.
        switch (platform) {
            case 1:
                // The source name string is substituted into the dialog_commission_message format
                // string, and the matching image is shown.
                mTvCommissionMessage.setText(mTvCommissionMessage.getContext().getString(R.string.dialog_commission_message, mTvCommissionMessage.getContext().getString(R.string.my_withdrawal_source_taobao)));
                mIvCommissionDestination.setImageResource(R.drawable.img_commission_taobao);
                break;
            case 2:
                mTvCommissionMessage.setText(mTvCommissionMessage.getContext().getString(R.string.dialog_commission_message, mTvCommissionMessage.getContext().getString(R.string.my_withdrawal_source_pinduoduo)));
                mIvCommissionDestination.setImageResource(R.drawable.img_commission_pdd);
                break;
            case 3:
                mTvCommissionMessage.setText(mTvCommissionMessage.getContext().getString(R.string.dialog_commission_message, mTvCommissionMessage.getContext().getString(R.string.my_withdrawal_source_jindong)));
                mIvCommissionDestination.setImageResource(R.drawable.img_commission_jd);
                break;
        }
    }

}
