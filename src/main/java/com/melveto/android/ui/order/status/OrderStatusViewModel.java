/*
 * Runs order-detail requests for the status screen and exposes each one as its own LiveData,
 * holding Loading and then Success or Error. The request runs on the IO thread, returns to the
 * main thread and passes through the shared API-result handling. Its subscription is kept so it
 * can be cancelled when the ViewModel is cleared.
 */
package com.melveto.android.ui.order.status;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.api.request.OrderDetailRequest;
import com.melveto.android.api.response.OrderDetailResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class OrderStatusViewModel extends ViewModel {

    /**
     * Collects every request's subscription across calls, so repeated polling and refreshes are
     * all cancelled together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    LiveData<ApiResult<PrivilegeOrder>> queryOrder(String accessToken, String orderId) {
        // A fresh LiveData per call means each observer sees only this request's states, not those
        // of earlier ones.
        final MutableLiveData<ApiResult<PrivilegeOrder>> result = new MutableLiveData<>();

        ApiHelper.getInstance().getSuperCardApi()
                .queryOrderDetail(new OrderDetailRequest(accessToken, orderId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<OrderDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue is used because onSubscribe runs on the thread that
                        // subscribes, which need not be the main thread.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(OrderDetailResponse orderDetailResponse) {
                        super.onSuccess(orderDetailResponse);
                        // setValue is allowed here because the composed chain delivers results on
                        // the main thread.
                        result.setValue(new ApiResult.Success<>(
                                orderDetailResponse.getPrivilegeOrder()));
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        // Failures already mapped to ApiException by the shared handling arrive
                        // here; the error is wrapped so observers can read its message.
                        result.setValue(new ApiResult.Error<>(exception));
                    }
                });

        return result;
    }

    @Override
    protected void onCleared() {
        // Disposes the pending requests, so no callback sets a value after the screen's ViewModel
        // is gone.
        mDisposables.clear();
        super.onCleared();
    }
}
