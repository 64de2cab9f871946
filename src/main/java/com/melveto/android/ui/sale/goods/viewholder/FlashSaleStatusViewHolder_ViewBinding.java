/*
 * Links FlashSaleStatusViewHolder to its view by assigning the countdown TextView found by id.
 * unbind clears that field and throws if it is called a second time.
 */
package com.melveto.android.ui.sale.goods.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FlashSaleStatusViewHolder_ViewBinding implements Unbinder {
    private FlashSaleStatusViewHolder target;

    @UiThread
    public FlashSaleStatusViewHolder_ViewBinding(FlashSaleStatusViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView.
        target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_countdown, "field 'mTvCountdown'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashSaleStatusViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCountdown = null;
    }
}
