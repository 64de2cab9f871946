/*
 * Callbacks, one per entry, for activation, ticket, feedback and settings clicks.
 */
package com.melveto.android.ui.main.user.listener;

public interface OnUserSettingsClickListener {
    void onActivationClicked();

    void onTicketClicked();

    void onFeedbackClicked();

    void onSettingsClicked();
}
