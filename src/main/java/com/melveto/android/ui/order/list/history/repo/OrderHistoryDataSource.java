/*
 * Loads order history for one date page by page for the Paging library. Each request to the
 * order-list API carries the access token, the date, a page size of 20 and two fixed order types.
 * Every load reports its progress through the shared mApiResult LiveData: Loading or LoadMore on
 * subscribe and Success on a reply. LoadEnd follows when a page holds fewer than 20 orders, Empty
 * follows an empty first page, and Error is sent on failure. A page of 20 or more sets the
 * adjacent page number as the next key, so paging goes on; a shorter page ends it.
 */
package com.melveto.android.ui.order.list.history.repo;

import androidx.annotation.NonNull;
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

public class OrderHistoryDataSource extends PageKeyedDataSource<Integer, PrivilegeOrder> {

    /**
     * Page numbers start at 1, and the initial load always requests this page.
     */
    private static final int DEFAULT_PAGE = 1;

    /**
     * Sent as the page size with every request, and also the threshold used to decide whether
     * another page exists.
     */
    private static final int DEFAULT_PAGE_COUNT = 20;

    /**
     * The factory passes the same LiveData to every source it creates, so all of them post states
     * to one observer stream.
     */
    private MutableLiveData<ApiResult<List<PrivilegeOrder>>> mApiResult;

    private String mAccessToken;

    private String mDate;

    /**
     * Package-private, so instances are built through OrderHistoryDataSourceFactory.create.
     */
    OrderHistoryDataSource(MutableLiveData<ApiResult<List<PrivilegeOrder>>> apiResult, String accessToken, String date) {
        mApiResult = apiResult;
        mAccessToken = accessToken;
        mDate = date;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, PrivilegeOrder> callback) {
        ApiHelper.getInstance()
                .getSuperCardApi()
                .queryOrderList(new QueryOrderListRequest(mAccessToken, mDate, DEFAULT_PAGE_COUNT, DEFAULT_PAGE, 1,
                        Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER")))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<QueryOrderListResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // postValue can be called from any thread, and onSubscribe runs on
                        // whichever thread subscribes; the setValue calls below run in the reply
                        // callbacks.
                        mApiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(QueryOrderListResponse orderListResponse) {
                        super.onSuccess(orderListResponse);

                        // Success is set before the page is passed on, so observers receive it
                        // even when LoadEnd or Empty follows at once.
                        mApiResult.setValue(new ApiResult.Success<>());

                        List<PrivilegeOrder> privilegeOrders = orderListResponse.getPrivilegeOrderList();
                        if (privilegeOrders == null || privilegeOrders.isEmpty()) {
                            // An empty first page gets no key on either side, so no further loads
                            // follow; observers receive LoadEnd and then Empty.
                            callback.onResult(Collections.emptyList(), null, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                            mApiResult.setValue(new ApiResult.Empty<>());
                        } else if (privilegeOrders.size() >= DEFAULT_PAGE_COUNT) {
                            callback.onResult(privilegeOrders, null, DEFAULT_PAGE + 1);
                        } else {
                            callback.onResult(privilegeOrders, null, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        }
                    }

                    @Override
                    protected void onError(ApiException error) {
                        // onResult is not called on error, so this load hands no page to the
                        // Paging library.
                        mApiResult.setValue(new ApiResult.Error<>(error));
                    }
                });
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, PrivilegeOrder> callback) {
        ApiHelper.getInstance()
                .getSuperCardApi()
                .queryOrderList(new QueryOrderListRequest(mAccessToken, mDate, DEFAULT_PAGE_COUNT, params.key, 1,
                        Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER")))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<QueryOrderListResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // LoadMore rather than Loading marks a page that follows the first.
                        mApiResult.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(QueryOrderListResponse orderListResponse) {
                        super.onSuccess(orderListResponse);

                        mApiResult.setValue(new ApiResult.Success<>());

                        List<PrivilegeOrder> privilegeOrders = orderListResponse.getPrivilegeOrderList();
                        if (privilegeOrders == null || privilegeOrders.isEmpty()) {
                            // An empty page ends paging in this direction, with LoadEnd but no
                            // Empty state, because earlier pages already hold orders.
                            callback.onResult(Collections.emptyList(), null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        } else if (privilegeOrders.size() >= DEFAULT_PAGE_COUNT) {
                            // A full page steps one page back, so key 3 yields 2 as the next
                            // earlier key.
                            callback.onResult(privilegeOrders, params.key - 1);
                        } else {
                            callback.onResult(privilegeOrders, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        }
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mApiResult.setValue(new ApiResult.Error<>(error));
                    }
                });
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, PrivilegeOrder> callback) {
        ApiHelper.getInstance()
                .getSuperCardApi()
                .queryOrderList(new QueryOrderListRequest(mAccessToken, mDate, DEFAULT_PAGE_COUNT, params.key, 1,
                        Arrays.asList("PRIVILEGE_ORDINARY_ORDER", "PRIVILEGE_FLASH_SALE_ORDER")))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<QueryOrderListResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Both this method and loadBefore post LoadMore, so observers cannot tell
                        // which direction is loading.
                        mApiResult.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(QueryOrderListResponse orderListResponse) {
                        super.onSuccess(orderListResponse);

                        mApiResult.setValue(new ApiResult.Success<>());

                        List<PrivilegeOrder> privilegeOrders = orderListResponse.getPrivilegeOrderList();
                        if (privilegeOrders == null || privilegeOrders.isEmpty()) {
                            callback.onResult(Collections.emptyList(), null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        } else if (privilegeOrders.size() >= DEFAULT_PAGE_COUNT) {
                            // For example, page 2 with 20 orders yields key 3, while 5 orders
                            // yield null and LoadEnd, and no further loadAfter call follows.
                            callback.onResult(privilegeOrders, params.key + 1);
                        } else {
                            callback.onResult(privilegeOrders, null);
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                        }
                    }

                    @Override
                    protected void onError(ApiException error) {
                        mApiResult.setValue(new ApiResult.Error<>(error));
                    }
                });
    }

}
