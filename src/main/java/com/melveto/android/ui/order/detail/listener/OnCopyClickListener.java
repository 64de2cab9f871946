package com.melveto.android.ui.order.detail.listener;

/**
 * Listen click event of copy button on order detail card holders.
 */
public interface OnCopyClickListener {

    /**
     * Receives a non-empty card number, password or redemption code to copy.
     */
    void onCopyClicked(String text);
}
