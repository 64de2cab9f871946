/*
 * Callback fired when the user asks to open the refuelling tutorial.
 */
package com.melveto.android.ui.refuel.listener;

public interface OnRefuelCourseClickListener {
    /**
     * 加油教程回调
     */
    void onCourseClicked();
}
