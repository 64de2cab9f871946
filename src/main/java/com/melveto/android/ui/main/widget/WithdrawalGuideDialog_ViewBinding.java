/*
 * Looks up the guide's ViewPager by id in the inflated view and stores it in the dialog's field,
 * failing if it is absent; unbind nulls that field and throws if called a second time.
 */
package com.melveto.android.ui.main.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class WithdrawalGuideDialog_ViewBinding implements Unbinder {
    private WithdrawalGuideDialog target;

    public WithdrawalGuideDialog_ViewBinding(WithdrawalGuideDialog target, View source) {
        this.target = target;

        target.mVpGuideContainer = Utils.findRequiredViewAsType(
                source, R.id.vp_dialog_withdrawal_guide_container, "field 'mVpGuideContainer'", ViewPager.class);
    }

    @Override
    public void unbind() {
        WithdrawalGuideDialog target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mVpGuideContainer = null;
    }
}
