/*
 * Callback receiving a tapped order type value and its list position.
 */
package com.melveto.android.ui.withdrawal.my.listener;

public interface OnOrderTypeClickListener {

    void onOrderTypeClicked(int orderType, int position);

}
