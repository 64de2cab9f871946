/*
 * Builds a fresh SearchResultDataSource whenever Paging asks for one, passing the same query
 * values and status LiveData to each. Because every source shares that LiveData, an observer keeps
 * receiving status across sources, while each new source starts with mIsLastPageEmpty false and
 * loads from page 1.
 */
package com.melveto.android.ui.search.result.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.MaterialsAuth;

import java.util.List;

public class SearchResultDataSourceFactory extends DataSource.Factory<Integer, SearchResultListItem> {
    private MutableLiveData<ApiResult<List<MaterialsAuth>>> mApiStatus;
    private String mAccessToken;
    private String mKeyword;
    private String mSort;
    private int mSource;

    public SearchResultDataSourceFactory(MutableLiveData<ApiResult<List<MaterialsAuth>>> apiStatus, String accessToken, String keyword, String sort, int source) {
        mApiStatus = apiStatus;
        mAccessToken = accessToken;
        mKeyword = keyword;
        mSort = sort;
        mSource = source;
    }

    @NonNull
    @Override
    public DataSource<Integer, SearchResultListItem> create() {
        return new SearchResultDataSource(mApiStatus, mAccessToken, mKeyword, mSort, mSource);
    }
}
