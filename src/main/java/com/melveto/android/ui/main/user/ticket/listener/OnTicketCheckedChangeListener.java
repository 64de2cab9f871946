/*
 * Callback contract that receives the whole selection map, keyed by list position, each time a
 * ticket's checked state changes.
 */
package com.melveto.android.ui.main.user.ticket.listener;

import android.util.SparseBooleanArray;

public interface OnTicketCheckedChangeListener {
    /**
     * @param checked 选中的列表
     */
    void onCheckedChangeListener(SparseBooleanArray checked);
}
