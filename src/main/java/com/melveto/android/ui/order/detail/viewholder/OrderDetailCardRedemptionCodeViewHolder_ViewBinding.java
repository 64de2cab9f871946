/*
 * Connects the redemption-code holder to its layout. It looks up both text views and the copy
 * button by id, and sends button clicks to onCopyRedemptionCodeClicked. unbind nulls the fields
 * and removes the listener, and may be called only once.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderDetailCardRedemptionCodeViewHolder_ViewBinding implements Unbinder {

    private OrderDetailCardRedemptionCodeViewHolder target;

    private View copyRedemptionCodeButton;

    public OrderDetailCardRedemptionCodeViewHolder_ViewBinding(final OrderDetailCardRedemptionCodeViewHolder view, View source) {
        this.target = view;

        // Throws when the id is missing or its view is not a TextView, so both fields are set
        // after construction.
        view.mTvRedemptionCode = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_redemption_code, "field 'mTvRedemptionCode'", TextView.class);
        view.mTvCardExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_card_expire_time, "field 'mTvCardExpireTime'", TextView.class);

        copyRedemptionCodeButton = Utils.findRequiredView(source, R.id.btn_order_detail_copy_redemption_code, "method 'onCopyRedemptionCodeClicked'");
        // Taps that arrive before the current click is handled are dropped.
        copyRedemptionCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onCopyRedemptionCodeClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailCardRedemptionCodeViewHolder view = this.target;
        if (view == null) {
            // Guards against a second unbind, which would find the target already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        view.mTvRedemptionCode = null;
        view.mTvCardExpireTime = null;

        copyRedemptionCodeButton.setOnClickListener(null);
        this.copyRedemptionCodeButton = null;
    }
}
