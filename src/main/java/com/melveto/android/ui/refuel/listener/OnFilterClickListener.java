/*
 * Callback that reports which filter board position the user picked.
 */
package com.melveto.android.ui.refuel.listener;

public interface OnFilterClickListener {
    /**
     * 过滤条件选择回调
     * @param filterBoardPosition
     */
    void onFilterClicked(int filterBoardPosition);
}
