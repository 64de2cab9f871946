/*
 * Binds WithdrawalLoadingDialog's loading image field to its layout and clears it on unbind. The
 * one-argument constructor searches the dialog's window decor view, and a second unbind call
 * throws.
 */
package com.melveto.android.ui.withdrawal.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class WithdrawalLoadingDialog_ViewBinding implements Unbinder {
    private WithdrawalLoadingDialog target;

    public WithdrawalLoadingDialog_ViewBinding(WithdrawalLoadingDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawalLoadingDialog_ViewBinding(WithdrawalLoadingDialog target, View source) {
        this.target = target;

        // This throws if the id is absent or the view is not an ImageView.
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal_loading, "field 'mIvLoading'", ImageView.class);
    }

    @Override
    public void unbind() {
        WithdrawalLoadingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoading = null;
    }
}
