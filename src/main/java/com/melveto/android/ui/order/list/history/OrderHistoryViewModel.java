/*
 * Supplies the history screen with a paged order list for a given month and a status stream for
 * its loads. Each getOrderHistory call builds a new data source factory and paged LiveData from
 * the same paging config. Every factory receives the same mApiResult, so all loads report their
 * status through one stream that the screen observes once.
 */
package com.melveto.android.ui.order.list.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.ui.order.list.history.repo.OrderHistoryDataSourceFactory;

import java.util.List;

public class OrderHistoryViewModel extends ViewModel {

    /**
     * Shared by every data source factory this model creates.
     */
    private MutableLiveData<ApiResult<List<PrivilegeOrder>>> mApiResult;
    private PagedList.Config mOrderListConfig;

    public OrderHistoryViewModel() {
        // Starts loading more once fewer than 8 loaded items remain past the last one shown, and
        // uses no null placeholders for items not yet loaded.
        mOrderListConfig = new PagedList.Config.Builder()
                .setPrefetchDistance(8)
                .setEnablePlaceholders(false)
                .build();
        mApiResult = new MutableLiveData<>();
    }

    LiveData<ApiResult<List<PrivilegeOrder>>> getApiResult() {
        return mApiResult;
    }

    LiveData<PagedList<PrivilegeOrder>> getOrderHistory(String accessToken, String yearMonth) {
        OrderHistoryDataSourceFactory factory = new OrderHistoryDataSourceFactory(mApiResult, accessToken, yearMonth);
        return new LivePagedListBuilder<>(factory, mOrderListConfig).build();
    }
}
