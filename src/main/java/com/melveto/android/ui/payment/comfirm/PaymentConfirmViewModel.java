/*
 * Wraps three payment requests to the super card API as LiveData of ApiResult for the payment
 * confirmation screen. Each method builds a fresh MutableLiveData and sends one request through
 * the IO-to-main and API-result transformers. It posts Loading when the subscription starts, then
 * sets Success or Error from the subscriber callbacks. Both purchase methods unwrap a PayParameter
 * from the response's PayResult, while the pay-enable query passes the whole response through.
 * Disposables registered in mDisposables are cleared when the ViewModel is cleared.
 */
package com.melveto.android.ui.payment.comfirm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiErrorDispatcher;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.PayParameter;
import com.melveto.android.api.model.PayResult;
import com.melveto.android.api.request.PayEnableRequest;
import com.melveto.android.api.request.PrivilegePurchaseRequest;
import com.melveto.android.api.request.PurchaseFlashSaleRequest;
import com.melveto.android.api.response.PayEnableResponse;
import com.melveto.android.api.response.PrivilegePurchaseResponse;
import com.melveto.android.api.response.PurchaseFlashSaleResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class PaymentConfirmViewModel extends ViewModel {

    /**
     * Holds subscriptions added by the request methods so that onCleared can dispose of them when
     * the ViewModel goes away.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Returns a new LiveData on every call, and nothing is cached between calls, so a caller must
     * observe the instance it gets back. The value moves from Loading to either Success carrying
     * the PayParameter or Error.
     */
    LiveData<ApiResult<PayParameter>> attemptPurchase(String accessToken, String orderId, int paymentChannel) {
        MutableLiveData<ApiResult<PayParameter>> payParameterResult = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi()
                .attemptPurchase(new PrivilegePurchaseRequest(accessToken, orderId, paymentChannel))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PrivilegePurchaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // postValue can be called from any thread, unlike setValue, and
                        // onSubscribe runs on whichever thread subscribes; the later callbacks use
                        // setValue.
                        payParameterResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PrivilegePurchaseResponse privilegePurchaseResponse) {
                        super.onSuccess(privilegePurchaseResponse);
                        PayResult payResult = privilegePurchaseResponse.getPayResult();
                        // A response that arrives without a PayResult or without a PayParameter is
                        // still reported as an Error, built by ApiErrorDispatcher for code 10000.
                        // Observers therefore never get a Success with a null payload.
                        if (payResult != null && payResult.getPayParameter() != null) {
                            payParameterResult.setValue(new ApiResult.Success<>(payResult.getPayParameter()));
                        } else {
                            payParameterResult.setValue(new ApiResult.Error<>(ApiErrorDispatcher.dispatchError(10000)));
                        }
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        // Failures that the API-result transformer turns into an ApiException end
                        // here and are forwarded unchanged.
                        payParameterResult.setValue(new ApiResult.Error<>(exception));
                    }
                });

        return payParameterResult;
    }

    /**
     * Follows the same flow as attemptPurchase but sends a PurchaseFlashSaleRequest, with the
     * fixed value 2 passed between the order id and the payment channel. It reads the PayParameter
     * from a PurchaseFlashSaleResponse.
     */
    LiveData<ApiResult<PayParameter>> attemptFlashSalePurchase(String accessToken, String orderId, int paymentChannel) {
        MutableLiveData<ApiResult<PayParameter>> payParameterResult = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi()
                .purchaseFlashSale(new PurchaseFlashSaleRequest(accessToken, orderId, 2, paymentChannel))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PurchaseFlashSaleResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        payParameterResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PurchaseFlashSaleResponse privilegePurchaseResponse) {
                        super.onSuccess(privilegePurchaseResponse);
                        PayResult payResult = privilegePurchaseResponse.getPayResult();
                        // Same checks as in attemptPurchase: a missing PayResult or PayParameter
                        // becomes the 10000 error rather than a Success.
                        if (payResult != null && payResult.getPayParameter() != null) {
                            payParameterResult.setValue(new ApiResult.Success<>(payResult.getPayParameter()));
                        } else {
                            payParameterResult.setValue(new ApiResult.Error<>(ApiErrorDispatcher.dispatchError(10000)));
                        }
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        payParameterResult.setValue(new ApiResult.Error<>(exception));
                    }
                });

        return payParameterResult;
    }


    /**
     * Queries with the fixed request values 1 and "APP", and on success hands the whole
     * PayEnableResponse to observers.
     */
    LiveData<ApiResult<PayEnableResponse>> queryPayEnable() {
        MutableLiveData<ApiResult<PayEnableResponse>> enableResult = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi()
                .queryPayEnable(new PayEnableRequest(1, "APP"))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PayEnableResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the disposable here lets onCleared dispose of this request
                        // if the ViewModel is cleared before the response arrives, so no callback
                        // sets the LiveData afterwards.
                        mDisposables.add(d);
                        enableResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PayEnableResponse payEnableResponse) {
                        super.onSuccess(payEnableResponse);
                        enableResult.setValue(new ApiResult.Success<>(payEnableResponse));
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        enableResult.setValue(new ApiResult.Error<>(exception));
                    }
                });
        return enableResult;
    }

    @Override
    protected void onCleared() {
        // clear disposes every held subscription and empties the container, which stays usable;
        // super.onCleared runs after it.
        mDisposables.clear();
        super.onCleared();
    }
}
