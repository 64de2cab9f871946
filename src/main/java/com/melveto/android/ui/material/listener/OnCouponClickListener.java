/*
 * Callback for a tap on a coupon view in the detail header.
 */
package com.melveto.android.ui.material.listener;

public interface OnCouponClickListener {

    void onCouponClicked();

}
