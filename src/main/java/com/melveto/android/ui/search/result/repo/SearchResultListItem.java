/*
 * Row model for search results: a view type plus, for material rows only, the MaterialDto to show.
 * The nested SearchResult, Placeholder and Footer subclasses fix the type at construction, and the
 * package-private constructors keep creation inside this package, where the data source builds
 * them.
 */
package com.melveto.android.ui.search.result.repo;

import com.melveto.android.api.model.MaterialDto;

public class SearchResultListItem {

    /**
     * Placeholder uses -1 so it falls into the adapter's default branch and gets a bare View.
     */
    public static final int VIEW_TYPE_PLACEHOLDER = -1;
    public static final int VIEW_TYPE_SEARCH_RESULT = 1;
    public static final int VIEW_TYPE_FOOTER = 2;

    private int viewType;

    private MaterialDto materialDto;

    SearchResultListItem(int viewType) {
        this.viewType = viewType;
    }

    SearchResultListItem(MaterialDto materialDto) {
        this.viewType = VIEW_TYPE_SEARCH_RESULT;
        this.materialDto = materialDto;
    }

    public int getViewType() {
        return viewType;
    }

    public MaterialDto getMaterialDto() {
        return materialDto;
    }

    static class SearchResult extends SearchResultListItem {

        SearchResult(MaterialDto materialDto) {
            super(materialDto);
        }
    }

    static class Placeholder extends SearchResultListItem {

        Placeholder() {
            super(VIEW_TYPE_PLACEHOLDER);
        }
    }

    static class Footer extends SearchResultListItem {

        Footer() {
            super(VIEW_TYPE_FOOTER);
        }
    }
}
