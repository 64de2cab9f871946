/*
 * Callback for a press on the instructions control of the header row.
 */
package com.melveto.android.ui.free.listener;

public interface OnInstructionsClickListener {
    void onInstructionsClicked();
}
