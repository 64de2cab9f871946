/*
 * Defines the callback a flash-sale session list uses to report which session was tapped.
 */
package com.melveto.android.ui.sale.listener;

import com.melveto.android.api.model.SeckillNode;

public interface OnSessionClickListener {
    void onSessionClicked(int position, SeckillNode seckillNode);
}
