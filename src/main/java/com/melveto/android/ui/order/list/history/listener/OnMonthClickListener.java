/*
 * Callback that receives the index of the clicked month.
 */
package com.melveto.android.ui.order.list.history.listener;

public interface OnMonthClickListener {

    void onMonthClicked(int position);

}
