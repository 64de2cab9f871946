/*
 * Produces the order list data source for the paging builder, carrying one query's access token,
 * type id and the shared status LiveData.
 */
package com.melveto.android.ui.order.list.user.repo;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.PrivilegeOrder;

import java.util.List;

/**
 * @desc 订单列表数据源工厂
 */
public class UserOrderListDataSourceFactory extends DataSource.Factory<Integer, PrivilegeOrder> {

    private MutableLiveData<ApiResult<List<PrivilegeOrder>>> mApiResult;
    private String mAccessToken;
    private int mTypeId;

    public UserOrderListDataSourceFactory(MutableLiveData<ApiResult<List<PrivilegeOrder>>> apiResult, String accessToken, int typeId) {
        this.mApiResult = apiResult;
        this.mAccessToken = accessToken;
        this.mTypeId = typeId;
    }

    @Override
    public DataSource<Integer, PrivilegeOrder> create() {
        // Each create call returns a new source with the same token, type and status LiveData, so
        // a rebuilt source starts again from page 1.
        return new UserOrderListDataSource(mApiResult, mAccessToken, mTypeId);
    }
}
