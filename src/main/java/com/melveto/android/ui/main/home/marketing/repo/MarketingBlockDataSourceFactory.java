/*
 * Creates the paging data sources for the marketing page and gives each one the same result
 * LiveData and page info received at construction.
 */
package com.melveto.android.ui.main.home.marketing.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.PageInfo;

import java.util.List;

/**
 * 营销模块工厂类
 */
public class MarketingBlockDataSourceFactory extends DataSource.Factory<Integer, MarketingBlockListItem> {

    private MutableLiveData<ApiResult<List<MarketingBlockDto>>> mApiResult;

    private PageInfo mPageInfo;

    public MarketingBlockDataSourceFactory(MutableLiveData<ApiResult<List<MarketingBlockDto>>> apiResult, PageInfo pageInfo) {
        mApiResult = apiResult;
        mPageInfo = pageInfo;
    }

    @NonNull
    @Override
    public DataSource<Integer, MarketingBlockListItem> create() {
        // A new source is built on every call because an invalidated data source cannot be reused;
        // all of them report to the same LiveData.
        return new MarketingBlockDataSource(mApiResult, mPageInfo);
    }
}
