/*
 * Loads and changes one order for the order-detail screen through the card API, and exposes each
 * call as a LiveData of ApiResult. Every method builds a request, passes it through
 * RxUtils.singleIOToMain and RxUtils.handleApiResult, and subscribes an ApiSubscriber that first
 * emits Loading and then a Success or an Error. Each call returns a new LiveData, so the caller
 * must observe the instance it gets back, and calling a method again starts a second request.
 * Subscriptions added to the shared CompositeDisposable are cancelled when the ViewModel is
 * cleared.
 */
package com.melveto.android.ui.order.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiErrorDispatcher;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.PayParameter;
import com.melveto.android.api.model.PayResult;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.api.request.CancelOrderRequest;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.request.OrderDetailRequest;
import com.melveto.android.api.request.PayEnableRequest;
import com.melveto.android.api.request.PrivilegePurchaseRequest;
import com.melveto.android.api.response.CancelOrderResponse;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.api.response.OrderDetailResponse;
import com.melveto.android.api.response.PayEnableResponse;
import com.melveto.android.api.response.PrivilegePurchaseResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class OrderDetailViewModel extends ViewModel {
    /**
     * Holds the subscriptions of queryOrder, getPrivilegeOrderDetail, getMaterialList and
     * queryPayEnable, so that onCleared can cancel any of those requests still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        // Disposing stops pending callbacks from writing into LiveData objects once the ViewModel
        // is gone. In RxJava, a disposed CompositeDisposable also disposes anything added to it
        // later.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * query order detail
     *
     * @param accessToken access token
     * @param orderId order id
     */
    LiveData<ApiResult<PrivilegeOrder>> queryOrder(String accessToken, String orderId) {
        // A fresh holder is made for each call and nothing else keeps a reference to it, so only
        // observers of this return value ever see the result.
        MutableLiveData<ApiResult<PrivilegeOrder>> result = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi().queryOrderDetail(
                new OrderDetailRequest(accessToken, orderId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<OrderDetailResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The base ApiSubscriber handling runs first, and then the disposable is
                        // tracked so that onCleared can cancel the request.
                        super.onSubscribe(d);
                        disposables.add(d);
                        // postValue may be called from any thread, while setValue must run on the
                        // main thread. Using postValue here means Loading can be emitted whichever
                        // thread subscribes.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(OrderDetailResponse response) {
                        super.onSuccess(response);
                        // setValue must be called on the main thread, so this line depends on the
                        // earlier compose step delivering results there. Only the PrivilegeOrder
                        // part of the response reaches observers.
                        result.setValue(new ApiResult.Success<>(response.getPrivilegeOrder()));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        // The ApiException is passed on unchanged, so observers get exactly the
                        // error the subscriber received.
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });

        return result;
    }

    /**
     * query privilege order detail
     *
     * @param accessToken access token
     * @param orderId order id
     */
    LiveData<ApiResult<PrivilegeOrder>> getPrivilegeOrderDetail(String accessToken, String orderId) {
        // Sends the same OrderDetailRequest as queryOrder and emits the PrivilegeOrder in the same
        // way, with the same Loading, Success and Error steps.
        MutableLiveData<ApiResult<PrivilegeOrder>> result = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi().queryOrderDetail(
                new OrderDetailRequest(accessToken, orderId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<OrderDetailResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(OrderDetailResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response.getPrivilegeOrder()));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });

        return result;
    }

    /**
     * Get Material list
     *
     * @param materialsListId Material list id
     */
    LiveData<ApiResult<List<MaterialDto>>> getMaterialList(int materialsListId) {
        MutableLiveData<ApiResult<List<MaterialDto>>> result = new MutableLiveData<>();
        // The second argument of MaterialListRequest is always 1 here. The Success carries the
        // response's material list exactly as getMaterialList returns it.
        ApiHelper.getInstance().getSuperCardApi().getMaterialListByListId(
                new MaterialListRequest(materialsListId, 1))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialListResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MaterialListResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response.getMaterialList()));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });

        return result;
    }

    /**
     * attempt purchase
     *
     * @param accessToken access token
     * @param orderId order id
     * @param paymentChannel payment channel
     */
    LiveData<ApiResult<PayParameter>> attemptPurchase(String accessToken, String orderId,
                                                      int paymentChannel) {
        MutableLiveData<ApiResult<PayParameter>> result = new MutableLiveData<>();

        // Purchases do not emit the raw response. They emit only the PayParameter that the caller
        // needs to start payment with the chosen channel.
        ApiHelper.getInstance().getSuperCardApi().attemptPurchase(new PrivilegePurchaseRequest(
                accessToken, orderId, paymentChannel)).compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PrivilegePurchaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PrivilegePurchaseResponse response) {
                        super.onSuccess(response);
                        // A reply counts as success only when both the PayResult and its
                        // PayParameter exist. A reply that passes handleApiResult but lacks either
                        // one becomes an Error built by ApiErrorDispatcher from code 10000, so
                        // observers never receive a null PayParameter.
                        PayResult payResult = response.getPayResult();
                        if (payResult != null && payResult.getPayParameter() != null) {
                            result.setValue(new ApiResult.Success<>(payResult.getPayParameter()));
                        } else {
                            result.setValue(new ApiResult.Error<>(ApiErrorDispatcher.dispatchError(10000)));
                        }
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });

        return result;
    }

    /**
     * cancel order
     *
     * @param accessToken access token
     * @param orderId order id
     */
    LiveData<ApiResult<Void>> cancelOrder(String accessToken, String orderId) {
        MutableLiveData<ApiResult<Void>> result = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi().cancelOrder(
                new CancelOrderRequest(accessToken, orderId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<CancelOrderResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(CancelOrderResponse response) {
                        super.onSuccess(response);
                        // The response body is not read. The Success carries no value, and its
                        // arrival alone tells observers that the cancel call completed without
                        // error.
                        result.setValue(new ApiResult.Success<>());
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });

        return result;
    }

    /**
     * query pay enable
     */
    LiveData<ApiResult<PayEnableResponse>> queryPayEnable() {
        MutableLiveData<ApiResult<PayEnableResponse>> result = new MutableLiveData<>();

        // Both request arguments are fixed (1 and "APP"), so the method takes no parameters and
        // hands the whole PayEnableResponse to the caller to interpret.
        ApiHelper.getInstance().getSuperCardApi().queryPayEnable(
                new PayEnableRequest(1, "APP"))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PayEnableResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PayEnableResponse response) {
                        super.onSuccess(response);

                        result.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });

        return result;
    }

}
