/*
 * Builds a paged LiveData of TransferOrder items from a data source factory, and shares a status
 * LiveData called mApiResult with that factory. When the first load yields no items, a boundary
 * callback records Empty in the status, unless an Error is already recorded there.
 */
package com.melveto.android.ui.withdrawal.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.ui.withdrawal.detail.repo.WithdrawalHistoryDataSourceFactory;

import java.util.List;

public class WithdrawalDetailViewModel extends ViewModel {
    /**
     * With a prefetch distance of 8, the next page is requested once the list is read within 8
     * items of its loaded end. With placeholders off, the list size equals the number of items
     * loaded.
     */
    private PagedList.Config mListConfig = new PagedList.Config.Builder()
            .setPrefetchDistance(8)
            .setEnablePlaceholders(false)
            .build();

    /**
     * The same object is handed to each data source factory, so its writes reach observers of
     * getApiResult.
     */
    private MutableLiveData<ApiResult<List<TransferOrder>>> mApiResult = new MutableLiveData<>();

    LiveData<ApiResult<List<TransferOrder>>> getApiResult() {
        return mApiResult;
    }

    /**
     * Each call creates a new factory and a new LiveData bound to this token. Two calls give
     * independent lists that report through the same mApiResult.
     */
    LiveData<PagedList<TransferOrder>> getOrderHistory(String accessToken) {
        WithdrawalHistoryDataSourceFactory dataSourceFactory =
                new WithdrawalHistoryDataSourceFactory(mApiResult, accessToken);

        return new LivePagedListBuilder<>(dataSourceFactory, mListConfig).setBoundaryCallback(
                new PagedList.BoundaryCallback<TransferOrder>() {
                    @Override
                    public void onZeroItemsLoaded() {
                        super.onZeroItemsLoaded();
                        // A reported error is kept rather than replaced by Empty.
                        if (!(mApiResult.getValue() instanceof ApiResult.Error)) {
                            mApiResult.setValue(new ApiResult.Empty<>());
                        }
                    }
                }
        ).build();
    }
}
