/*
 * Wraps three server calls so the activity can observe each one as LiveData of ApiResult. Each
 * method builds a new MutableLiveData, subscribes to the request, posts Loading when the
 * subscription starts, then sets Success with the response's data or Error with the exception.
 * Subscriptions from the order-list and material-list calls are added to mDisposables, which
 * onCleared clears when the owner goes away. Results reach the caller only through the returned
 * LiveData, so nothing is cached between calls.
 */
package com.melveto.android.ui.withdrawal.my;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialOrderDto;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.request.OrderListRequest;
import com.melveto.android.api.request.ReceiveOrderRequest;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.api.response.OrderListResponse;
import com.melveto.android.api.response.ReceiveOrderResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class MyWithdrawalViewModel extends ViewModel {

    /**
     * Collects the disposables of running requests so onCleared can dispose them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    LiveData<ApiResult<List<MaterialOrderDto>>> getOrder(String accessToken, int source, int type) {
        MutableLiveData<ApiResult<List<MaterialOrderDto>>> result = new MutableLiveData<>();
        // The request takes type before source, the reverse of this method's parameter order.
        ApiHelper.getInstance().getSuperCardApi().getOrderList(new OrderListRequest(accessToken, type, source))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<OrderListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue is used here, while the success and error callbacks use
                        // setValue, which LiveData allows only on the main thread.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(OrderListResponse response) {
                        super.onSuccess(response);
                        // Success carries only the response's order list, which the activity
                        // passes to both setNotice and the adapter.
                        result.setValue(new ApiResult.Success<>(response.getMaterialOrderList()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        result.setValue(new ApiResult.Error<>(ex));
                    }
                });
        return result;
    }

    LiveData<ApiResult<List<MaterialDto>>> getMaterialList(int listId) {
        MutableLiveData<ApiResult<List<MaterialDto>>> result = new MutableLiveData<>();
        // Fetches recommendation materials for one list id; the second request value is fixed at
        // 1.
        ApiHelper.getInstance().getSuperCardApi().getMaterialListByListId(new MaterialListRequest(listId, 1))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MaterialListResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response.getMaterialList()));
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        result.setValue(new ApiResult.Error<>(ex));
                    }
                });
        return result;
    }

    LiveData<ApiResult<ReceiveOrderResponse>> receiveOrder(String accessToken, String orderId) {
        MutableLiveData<ApiResult<ReceiveOrderResponse>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi().receiveOrder(new ReceiveOrderRequest(accessToken, orderId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<ReceiveOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(ReceiveOrderResponse response) {
                        super.onSuccess(response);
                        // Success carries no data, so the caller only learns that the claim went
                        // through and the response body is dropped.
                        result.setValue(new ApiResult.Success<>());
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        result.setValue(new ApiResult.Error<>(ex));
                    }
                });
        return result;
    }

    @Override
    protected void onCleared() {
        // Clearing disposes the pending requests, so their callbacks stop setting values once the
        // ViewModel is cleared.
        mDisposables.clear();
        super.onCleared();
    }
}
