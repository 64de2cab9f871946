/*
 * Attaches the redeem holder to its layout. It finds the deadline view and the open button by id,
 * and routes the button's click to onOpenRedeemUrlClicked. unbind clears the field and the
 * listener, and may run only once.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderDetailCardRedeemUrlViewHolder_ViewBinding implements Unbinder {

    private OrderDetailCardRedeemUrlViewHolder target;

    private View openRedeemUrlButton;

    public OrderDetailCardRedeemUrlViewHolder_ViewBinding(final OrderDetailCardRedeemUrlViewHolder view, View source) {
        this.target = view;

        // Throws if the layout lacks this id or the view is not a TextView.
        view.mTvCardExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_card_expire_time, "field 'mTvCardExpireTime'", TextView.class);

        openRedeemUrlButton = Utils.findRequiredView(source, R.id.btn_order_detail_open_redeem_url, "method 'onOpenRedeemUrlClicked'");
        // Debounced, so repeated quick taps open the link once per handled click.
        openRedeemUrlButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onOpenRedeemUrlClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailCardRedeemUrlViewHolder view = this.target;
        // target is null after the first unbind, so a second call throws.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        view.mTvCardExpireTime = null;

        openRedeemUrlButton.setOnClickListener(null);
        this.openRedeemUrlButton = null;
    }
}
