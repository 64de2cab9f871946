/*
 * Loads the user's orders page by page for one type id. It reports each request's progress and
 * outcome through the status LiveData shared with the ViewModel. loadInitial fetches page 1 and
 * loadAfter fetches the following pages, each asking for 20 ordinary or flash-sale privilege
 * orders. A full page of 20 means another page may follow; a shorter or empty page ends the list
 * with a LoadEnd status. Failures post an Error status and never deliver a result, so the list
 * simply stops growing.
 */
package com.melveto.android.ui.order.list.user.repo;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.api.request.QueryOrderListRequest;
import com.melveto.android.api.response.QueryOrderListResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @desc 订单列表资源
 */
public class UserOrderListDataSource extends PageKeyedDataSource<Integer, PrivilegeOrder> {

    //默认页数
    private static final int DEFAULT_PAGE = 1;
    //默认每页数量
    private static final int DEFAULT_PAGE_COUNT = 20;

    /**
     * This LiveData is shared with the ViewModel and the activity, and every page request writes
     * to it.
     */
    private MutableLiveData<ApiResult<List<PrivilegeOrder>>> mApiResult;
    private String mAccessToken;
    private int mTypeId;


    UserOrderListDataSource(MutableLiveData<ApiResult<List<PrivilegeOrder>>> apiResult, String accessToken, int typeId) {
        this.mApiResult = apiResult;
        this.mAccessToken = accessToken;
        this.mTypeId = typeId;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, PrivilegeOrder> callback) {
        // Requests page 1 with 20 orders, restricted to the two privilege order kinds. The
        // request's second argument is left null.
        ApiHelper.getInstance().getSuperCardApi()
                .queryOrderList(new QueryOrderListRequest(mAccessToken, null, DEFAULT_PAGE_COUNT, DEFAULT_PAGE,
                        mTypeId, Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER")))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<QueryOrderListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // postValue is used here, unlike the setValue calls in the callbacks
                        // below, so the Loading status is handed to the main thread.
                        mApiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(QueryOrderListResponse response) {
                        super.onSuccess(response);
                        // Success is set before the list is checked, so the activity sees Success
                        // even when the page turns out to be empty.
                        mApiResult.setValue(new ApiResult.Success<>());
                        List<PrivilegeOrder> orderList = response.getPrivilegeOrderList();
                        if (orderList == null || orderList.isEmpty()) {
                            // A null previous key and a null next key mean the library requests no
                            // further pages for an empty list.
                            callback.onResult(Collections.emptyList(), null, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                            // Empty comes after LoadEnd, so the activity's last state shows the
                            // empty view.
                            mApiResult.setValue(new ApiResult.Empty<>());
                            return;
                        }
                        //数据满一页，还有下一页
                        if (orderList.size() >= DEFAULT_PAGE_COUNT) {
                            // A full page of 20 points to page 2 as the next key. The null
                            // previous key means nothing is loaded before page 1.
                            callback.onResult(orderList, null, DEFAULT_PAGE + 1);
                        } else {
                            callback.onResult(orderList, null, null);
                            // A page shorter than 20 (for example 7 orders) is the last one, so no
                            // next key is given and LoadEnd is sent.
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The callback is not called on error, so this page never reaches the
                        // list.
                        mApiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
    }

    @Override
    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, PrivilegeOrder> callback) {
        // Same request as loadAfter, but with the page number taken from params.key.
        ApiHelper.getInstance().getSuperCardApi()
                .queryOrderList(new QueryOrderListRequest(mAccessToken, null, DEFAULT_PAGE_COUNT, params.key,
                        mTypeId, Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER")))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<QueryOrderListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mApiResult.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(QueryOrderListResponse response) {
                        super.onSuccess(response);
                        mApiResult.setValue(new ApiResult.Success<>());
                        List<PrivilegeOrder> orderList = response.getPrivilegeOrderList();
                        if (orderList == null || orderList.isEmpty()) {
                            callback.onResult(Collections.emptyList(), null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                            return;
                        }
                        //数据满一页，还有上一页
                        if (orderList.size() >= DEFAULT_PAGE_COUNT) {
                            // A full page points one page back, for example from key 3 to key 2.
                            callback.onResult(orderList, params.key - 1);
                        } else {//没有更多数据了
                            callback.onResult(orderList, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mApiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
    }

    @Override
    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, PrivilegeOrder> callback) {
        // params.key is the page number that the previous load returned as its next key.
        ApiHelper.getInstance().getSuperCardApi()
                .queryOrderList(new QueryOrderListRequest(mAccessToken, null, DEFAULT_PAGE_COUNT, params.key,
                        mTypeId, Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER")))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<QueryOrderListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Page appends report LoadMore rather than Loading, so the activity does
                        // not play the refresh header animation for them.
                        mApiResult.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(QueryOrderListResponse response) {
                        super.onSuccess(response);
                        mApiResult.setValue(new ApiResult.Success<>());
                        List<PrivilegeOrder> orderList = response.getPrivilegeOrderList();
                        if (orderList == null || orderList.isEmpty()) {
                            callback.onResult(Collections.emptyList(), null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                            return;
                        }
                        //数据满一页，还有下一页
                        if (orderList.size() >= DEFAULT_PAGE_COUNT) {
                            // A full page moves the key forward one page, for example a full page
                            // 2 makes page 3 the next key.
                            callback.onResult(orderList, params.key + 1);
                        } else {//没有更多数据了
                            // A short page ends the list. The activity then switches off
                            // load-more.
                            callback.onResult(orderList, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mApiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
    }
}
