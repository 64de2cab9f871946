/*
 * Receives a tapped month's zero-based position from MonthAdapter or MonthViewHolder.
 */
package com.melveto.android.ui.withdrawal.my.history.listener;

public interface OnMonthClickListener {

    void onMonthClicked(int month);

}
