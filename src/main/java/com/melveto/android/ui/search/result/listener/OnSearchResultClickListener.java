/*
 * Callback the search result adapter invokes with the material behind a tapped row.
 */
package com.melveto.android.ui.search.result.listener;

import com.melveto.android.api.model.MaterialDto;

public interface OnSearchResultClickListener {

    void onSearchResultClicked(MaterialDto materialDto);
}
