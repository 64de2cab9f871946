/*
 * Holds the paging setup for the marketing block list and one result LiveData that every data
 * source factory it creates reports status into, so a single observer of getApiResult sees status
 * from every list it builds.
 */
package com.melveto.android.ui.main.home.marketing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.ui.main.home.marketing.repo.MarketingBlockDataSourceFactory;
import com.melveto.android.ui.main.home.marketing.repo.MarketingBlockListItem;

import java.util.List;

public class MarketingBlockListViewModel extends ViewModel {
    private PagedList.Config mMarketingBlockListConfig;
    private MutableLiveData<ApiResult<List<MarketingBlockDto>>> mApiResult;

    public MarketingBlockListViewModel() {
        // The next page is requested once the user comes within 8 items of the loaded end; with
        // placeholders off, the list holds only loaded items.
        mMarketingBlockListConfig = (new PagedList.Config.Builder())
                .setPrefetchDistance(8)
                .setEnablePlaceholders(false)
                .build();
        mApiResult = new MutableLiveData<>();
    }

    LiveData<ApiResult<List<MarketingBlockDto>>> getApiResult() {
        return mApiResult;
    }

    LiveData<PagedList<MarketingBlockListItem>> getMaterialList(PageInfo pageInfo) {
        // Each call returns an independent LiveData, and callers must remove their observers of
        // the previous one themselves.
        MarketingBlockDataSourceFactory factory = new MarketingBlockDataSourceFactory(mApiResult, pageInfo);
        return new LivePagedListBuilder<>(factory, mMarketingBlockListConfig).build();
    }
}
