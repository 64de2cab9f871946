/*
 * Binds the toolbar and the RecyclerView of the withdrawal detail activity to its fields. Both
 * lookups are required, so a missing id or a wrong view type fails during binding. There are no
 * click listeners, so unbind only clears target and the two fields, and a second unbind throws.
 */
package com.melveto.android.ui.withdrawal.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class WithdrawalDetailActivity_ViewBinding implements Unbinder {
    private WithdrawalDetailActivity target;

    public WithdrawalDetailActivity_ViewBinding(WithdrawalDetailActivity target) {
        // The decor view is the lookup root, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawalDetailActivity_ViewBinding(WithdrawalDetailActivity target, View source) {
        this.target = target;

        target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_withdrawal_detail, "field 'mSpToolbar'", SpToolbar.class);
        target.mRvWithdrawalDetail = Utils.findRequiredViewAsType(source, R.id.rv_withdrawal_detail, "field 'mRvWithdrawalDetail'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WithdrawalDetailActivity target = this.target;
        // target doubles as the bound flag, so a second unbind is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpToolbar = null;
        target.mRvWithdrawalDetail = null;
    }
}
