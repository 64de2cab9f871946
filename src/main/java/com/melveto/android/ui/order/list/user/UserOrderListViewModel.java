/*
 * Builds paged order lists for the activity and owns the one status LiveData that every data
 * source reports into. Each query gets a new data source factory with the token, type id and that
 * shared LiveData.
 */
package com.melveto.android.ui.order.list.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.ui.order.list.user.repo.UserOrderListDataSourceFactory;

import java.util.List;

/**
 * @desc 用户订单列表ViewModel
 */
public class UserOrderListViewModel extends ViewModel {

    //订单数据列表配置参数
    private PagedList.Config mOrderListConfig;
    /**
     * This single status channel lives as long as the ViewModel, so it survives type switches. A
     * late response from an older query can still post here.
     */
    private MutableLiveData<ApiResult<List<PrivilegeOrder>>> mApiResult;

    public UserOrderListViewModel() {
        super();
        // With a prefetch distance of 8, the next page is requested once the user scrolls within 8
        // items of the end. Placeholders are off, so the list grows only as pages arrive.
        mOrderListConfig = new PagedList.Config.Builder()
                .setPrefetchDistance(8)
                .setEnablePlaceholders(false)
                .build();
        mApiResult = new MutableLiveData<>();
    }

    /**
     * 获取返回值LiveData
     *
     * @return LiveData
     */
    public LiveData<ApiResult<List<PrivilegeOrder>>> getApiResult() {
        return mApiResult;
    }

    /**
     * 根据类型查询订单列表
     *
     * @param accessToken 访问令牌
     * @param type        类型
     * @return 订单列表LiveData
     */
    public LiveData<PagedList<PrivilegeOrder>> getOrderListByType(String accessToken, int type) {
        // Every call makes a fresh factory, and with it a fresh paged LiveData starting from the
        // first page.
        UserOrderListDataSourceFactory dataSourceFactory = new UserOrderListDataSourceFactory(mApiResult, accessToken, type);
        return new LivePagedListBuilder<Integer, PrivilegeOrder>(dataSourceFactory, mOrderListConfig).build();
    }
}
