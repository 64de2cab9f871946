/*
 * Builds an OrderHistoryDataSource for the Paging library each time one is asked for, handing it
 * the LiveData, access token and date this factory was built with. These values are fixed at
 * construction, so a different date or token needs a new factory.
 */
package com.melveto.android.ui.order.list.history.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.PrivilegeOrder;

import java.util.List;

public class OrderHistoryDataSourceFactory extends DataSource.Factory<Integer, PrivilegeOrder> {

    private MutableLiveData<ApiResult<List<PrivilegeOrder>>> mApiResult;

    private String mAccessToken;

    private String mDate;

    public OrderHistoryDataSourceFactory(MutableLiveData<ApiResult<List<PrivilegeOrder>>> apiResult, String accessToken, String date) {
        mApiResult = apiResult;
        mAccessToken = accessToken;
        mDate = date;
    }

    @NonNull
    @Override
    public DataSource<Integer, PrivilegeOrder> create() {
        // Each call returns a new source, which Paging requires after the previous one is
        // invalidated.
        return new OrderHistoryDataSource(mApiResult, mAccessToken, mDate);
    }

}
