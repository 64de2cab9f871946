/*
 * Wires the number-and-password holder to its layout. The constructor looks up the three text
 * views and both copy buttons by id and routes each button's click to the matching holder method.
 * unbind undoes all of it and may run only once. The target and both buttons are kept as fields so
 * that unbind can detach the listeners.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OrderDetailCardNumberPasswordHolder_ViewBinding implements Unbinder {

    private OrderDetailCardNumberPasswordHolder target;

    private View copyCardNumberButton;
    private View copyCardPasswordButton;

    public OrderDetailCardNumberPasswordHolder_ViewBinding(final OrderDetailCardNumberPasswordHolder view, View source) {
        this.target = view;

        // Each required lookup throws if the layout has no view with that id or of that type, so
        // the holder never keeps a null text view after construction.
        view.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_card_number, "field 'mTvCardNumber'", TextView.class);
        view.mTvCardPassword = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_card_password, "field 'mTvCardPassword'", TextView.class);
        view.mTvCardExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_card_expire_time, "field 'mTvCardExpireTime'", TextView.class);

        copyCardNumberButton = Utils.findRequiredView(source, R.id.btn_order_detail_copy_card_number, "method 'onCopyCardNumberClicked'");
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap copies only once.
        copyCardNumberButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onCopyCardNumberClicked();
            }
        });

        copyCardPasswordButton = Utils.findRequiredView(source, R.id.btn_order_detail_copy_card_password, "method 'onCopyCardPasswordClicked'");
        copyCardPasswordButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                view.onCopyCardPasswordClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailCardNumberPasswordHolder view = this.target;
        // A second call finds the target already cleared and throws, so unbind must be called at
        // most once.
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        view.mTvCardNumber = null;
        view.mTvCardPassword = null;
        view.mTvCardExpireTime = null;

        // Removing the click listeners drops the anonymous listeners, which hold a reference to
        // the holder.
        copyCardNumberButton.setOnClickListener(null);
        this.copyCardNumberButton = null;
        copyCardPasswordButton.setOnClickListener(null);
        this.copyCardPasswordButton = null;
    }
}
