/*
 * Builds a WithdrawalHistoryDataSource each time paging asks for one; all of them share the same
 * status LiveData and access token.
 */
package com.melveto.android.ui.withdrawal.detail.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.TransferOrder;

import java.util.List;

public class WithdrawalHistoryDataSourceFactory extends DataSource.Factory<Integer, TransferOrder> {

    private MutableLiveData<ApiResult<List<TransferOrder>>> mApiStatus;
    private String mAccessToken;

    public WithdrawalHistoryDataSourceFactory(MutableLiveData<ApiResult<List<TransferOrder>>> apiStatus, String accessToken) {
        mApiStatus = apiStatus;
        mAccessToken = accessToken;
    }

    @NonNull
    @Override
    public DataSource<Integer, TransferOrder> create() {
        return new WithdrawalHistoryDataSource(mApiStatus, mAccessToken);
    }
}
