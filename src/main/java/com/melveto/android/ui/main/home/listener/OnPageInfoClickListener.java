/*
 * Callback invoked with the tapped position and the page data of a page entry.
 */
package com.melveto.android.ui.main.home.listener;

import com.melveto.android.api.model.PageInfo;

public interface OnPageInfoClickListener {
    void onTypeClicked(int clickPosition, PageInfo pageInfo);
}
