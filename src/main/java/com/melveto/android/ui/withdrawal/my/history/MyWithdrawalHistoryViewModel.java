/*
 * Loads one month of withdrawal orders per call and reports that request through its own LiveData
 * with Loading, Success or Error values. Subscriptions are collected in one CompositeDisposable,
 * which onCleared empties so that pending requests end with the ViewModel.
 */
package com.melveto.android.ui.withdrawal.my.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialOrderDto;
import com.melveto.android.api.request.OrderListRequest;
import com.melveto.android.api.response.OrderListResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class MyWithdrawalHistoryViewModel extends ViewModel {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    LiveData<ApiResult<List<MaterialOrderDto>>> getOrder(String accessToken, String month) {
        MutableLiveData<ApiResult<List<MaterialOrderDto>>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi()
                .getOrderList(new OrderListRequest(accessToken, month))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<OrderListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue may be called from any thread. The later callbacks use
                        // setValue, which LiveData allows only on the main thread, so they depend
                        // on the composed scheduler step delivering there.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(OrderListResponse response) {
                        super.onSuccess(response);
                        // Success carries response.getMaterialOrderList() as it is; the activity
                        // treats a null list and an empty one alike.
                        result.setValue(new ApiResult.Success<>(response.getMaterialOrderList()));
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
        mDisposables.clear();
        super.onCleared();
    }
}
