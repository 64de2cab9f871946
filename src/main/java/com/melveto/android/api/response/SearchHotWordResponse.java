/*
 * Carries a list of hot search words as plain strings.
 */
package com.melveto.android.api.response;

import java.util.List;

public class SearchHotWordResponse extends BaseResponse {
    private List<String> searchHotWordList;

    public List<String> getSearchHotWordList() {
        return searchHotWordList;
    }
}
