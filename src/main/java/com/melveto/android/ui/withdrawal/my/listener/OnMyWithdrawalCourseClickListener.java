/*
 * Callback with no arguments, fired when the header's course button is tapped.
 */
package com.melveto.android.ui.withdrawal.my.listener;

public interface OnMyWithdrawalCourseClickListener {

    void onMyWithdrawalCourseClicked();

}
