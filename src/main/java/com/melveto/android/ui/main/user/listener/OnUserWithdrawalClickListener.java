/*
 * Callbacks for the my-withdrawal entry and for the withdrawal action.
 */
package com.melveto.android.ui.main.user.listener;

public interface OnUserWithdrawalClickListener {
    void onMyWithdrawalClicked();

    void onWithdrawalClicked();
}
