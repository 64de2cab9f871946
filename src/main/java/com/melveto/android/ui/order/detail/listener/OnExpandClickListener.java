package com.melveto.android.ui.order.detail.listener;

/**
 * Listen click event of expand button on OrderDetailInfoViewHolder.
 */
public interface OnExpandClickListener {

    /**
     * The holder keeps no expanded flag, so its receiver decides the next state.
     */
    void onExpandClicked();
}
