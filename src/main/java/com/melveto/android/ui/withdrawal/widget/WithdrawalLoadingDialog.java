package com.melveto.android.ui.withdrawal.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseDialog;

/**
 * 提现请求进行中的加载框，不能取消，由调用方关闭。
 */
public class WithdrawalLoadingDialog extends BaseDialog {

    /**
     * The layout must give this ImageView an AnimationDrawable; the cast below throws otherwise.
     */
    @BindView(R.id.iv_withdrawal_loading)
    ImageView mIvLoading;

    public WithdrawalLoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_withdrawal_loading, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        animationDrawable.start();
    }
}
