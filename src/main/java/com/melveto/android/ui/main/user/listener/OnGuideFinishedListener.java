/*
 * Callback for reporting that a guide has finished.
 */
package com.melveto.android.ui.main.user.listener;

public interface OnGuideFinishedListener {
    void onGuideFinished();
}
