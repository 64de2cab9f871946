/*
 * Runs the withdrawal screen's network calls and exposes each one as LiveData of ApiResult. Each
 * method builds a request, sends it through the SuperCard API from ApiHelper, applies RxUtils'
 * scheduler and result-handling transformers, and returns a fresh MutableLiveData. That LiveData
 * first receives Loading and then either Success or Error. A new LiveData and a new request are
 * created per call, so callers observe the one they got back. Subscriptions added to mDisposables
 * are disposed when the ViewModel is cleared.
 */
package com.melveto.android.ui.withdrawal;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.PayEnableRequest;
import com.melveto.android.api.request.TransferBindRequest;
import com.melveto.android.api.request.TransferDetailRequest;
import com.melveto.android.api.request.TransferOrderRequest;
import com.melveto.android.api.response.PayEnableResponse;
import com.melveto.android.api.response.TransferBindResponse;
import com.melveto.android.api.response.TransferDetailResponse;
import com.melveto.android.api.response.TransferOrderResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class WithdrawalViewModel extends ViewModel {

    /**
     * Collects subscriptions so onCleared can cancel requests still running when this ViewModel is
     * discarded.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Fetches the transfer detail for the given token; the returned LiveData holds no value until
     * onSubscribe posts Loading.
     */
    LiveData<ApiResult<TransferDetailResponse>> getTransferDetail(@NonNull String accessToken) {

        MutableLiveData<ApiResult<TransferDetailResponse>> result = new MutableLiveData<>();

        ApiHelper.getInstance()
                .getSuperCardApi()
                .getTransferDetail(new TransferDetailRequest(accessToken))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferDetailResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Adding the disposable here ties the request's lifetime to this
                        // ViewModel.
                        mDisposables.add(d);
                        // postValue queues Loading for the main thread, so it works whatever
                        // thread subscription happens on; onSuccess and onError use setValue,
                        // which LiveData accepts only on the main thread.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferDetailResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // onError is the ApiSubscriber hook that receives an ApiException; the
                        // error is wrapped rather than thrown, so observers see it as a result.
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });

        return result;
    }

    /**
     * The platform and transfer unit id go into the request unchanged. The result follows the same
     * Loading, then Success or Error, sequence as getTransferDetail.
     */
    LiveData<ApiResult<TransferOrderResponse>> transfer(@NonNull String accessToken,
                                                        int platform,
                                                        long transferUnitId) {

        MutableLiveData<ApiResult<TransferOrderResponse>> result = new MutableLiveData<>();

        ApiHelper.getInstance()
                .getSuperCardApi()
                .transfer(new TransferOrderRequest(accessToken, platform, transferUnitId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferOrderResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferOrderResponse response) {
                        super.onSuccess(response);
                        // super.onSuccess runs first, so ApiSubscriber's own handling happens
                        // before observers see Success.
                        result.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });

        return result;
    }

    /**
     * Binds an account for the given channel; the returned LiveData carries only the account
     * string taken from the response, not the whole TransferBindResponse.
     */
    LiveData<ApiResult<String>> transferBind(@NonNull String accessToken,
                                             @NonNull String alipayAccount,
                                             @NonNull String alipayRealName,
                                             int transferChannel) {

        MutableLiveData<ApiResult<String>> result = new MutableLiveData<>();

        ApiHelper.getInstance()
                .getSuperCardApi()
                .transferBind(new TransferBindRequest(accessToken, alipayAccount, alipayRealName, transferChannel))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferBindResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferBindResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response.getAlipayAccount()));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });

        return result;
    }

    /**
     * Takes no arguments; the request is always built with the fixed values 1 and "TRANSFER".
     */
    LiveData<ApiResult<PayEnableResponse>> queryPayEnable() {

        MutableLiveData<ApiResult<PayEnableResponse>> result = new MutableLiveData<>();

        ApiHelper.getInstance()
                .getSuperCardApi()
                .queryPayEnable(new PayEnableRequest(1, "TRANSFER"))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PayEnableResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // As in getTransferDetail, this subscription is registered so onCleared
                        // can dispose it.
                        mDisposables.add(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PayEnableResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });

        return result;
    }

    @Override
    protected void onCleared() {
        // clear disposes every subscription collected so far, so their callbacks stop and no
        // further results are set on their LiveData.
        mDisposables.clear();
        super.onCleared();
    }
}
