/*
 * Callback for a click on an order type, passed as an int.
 */
package com.melveto.android.ui.main.user.listener;

public interface OnUserOrderClickListener {
    void onOrderTypeClicked(int orderType);
}
