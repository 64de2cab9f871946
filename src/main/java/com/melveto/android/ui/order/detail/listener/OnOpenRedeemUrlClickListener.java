package com.melveto.android.ui.order.detail.listener;

/**
 * Listen click event of open redeem url button on OrderDetailCardRedeemUrlViewHolder.
 */
public interface OnOpenRedeemUrlClickListener {

    /**
     * The card number may be null or empty, because the sender does not check it.
     */
    void onOpenRedeemUrlClicked(final String cardNumber);
}
