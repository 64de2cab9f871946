package com.melveto.android.ui.order.detail.listener;

import com.melveto.android.thirdpart.pay.ThirdPartPayType;

/**
 * Listen selection event of payment channel.
 */
public interface OnPaymentChannelSelectListener {

    /**
     * Receives the third-party payment type that the user picked.
     */
    void onPaymentChannelSelected(ThirdPartPayType type);
}
