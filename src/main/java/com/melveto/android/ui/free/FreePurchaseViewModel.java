/*
 * Runs the material-detail and activity commission-order API calls for FreePurchaseActivity and
 * reports each one through a new LiveData. Each LiveData carries Loading when the call is
 * subscribed, then Success with the response or Error with the ApiException. Only detail
 * subscriptions are added to the shared CompositeDisposable, which onCleared clears when the
 * owning activity is finished.
 */
package com.melveto.android.ui.free;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.ActivityCommissionOrderRequest;
import com.melveto.android.api.request.MaterialDetailRequest;
import com.melveto.android.api.response.ActivityCommissionOrderResponse;
import com.melveto.android.api.response.CommissionOrderResponse;
import com.melveto.android.api.response.MaterialDetailResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class FreePurchaseViewModel extends ViewModel {

    /**
     * Holds the detail-request subscriptions until onCleared.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * A new LiveData is made per call, so each caller observes only its own request's results.
     */
    LiveData<ApiResult<MaterialDetailResponse>> getMaterialDetail(long materialsId) {
        MutableLiveData<ApiResult<MaterialDetailResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi()
                .getMaterialDetail(new MaterialDetailRequest(materialsId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue queues the Loading value for the main thread; the later
                        // results use setValue.
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MaterialDetailResponse materialDetailResponse) {
                        super.onSuccess(materialDetailResponse);
                        // setValue requires the main thread, so onSuccess and onError must be
                        // delivered there by the composed stream.
                        apiResult.setValue(new ApiResult.Success<>(materialDetailResponse));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    /**
     * The token, activity id, material id and page and container values go into one
     * ActivityCommissionOrderRequest.
     */
    LiveData<ApiResult<CommissionOrderResponse>> createCommissionOrder(
            String token, int activityId, long materialsId, int pageId, int containerType, int containerId) {
        MutableLiveData<ApiResult<CommissionOrderResponse>> apiResult = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi()
                .createActivityCommissionOrder(
                        new ActivityCommissionOrderRequest(
                                token, activityId, materialsId, pageId, containerType, containerId
                        )
                )
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<ActivityCommissionOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        apiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(ActivityCommissionOrderResponse commissionOrderResponse) {
                        super.onSuccess(commissionOrderResponse);
                        // The activity-specific response is delivered as a
                        // CommissionOrderResponse, which the activity reads for the coupon URL and
                        // the auth list.
                        apiResult.setValue(new ApiResult.Success<>(commissionOrderResponse));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The ApiException is wrapped as is; the activity shows its message
                        // through result.getMsg().
                        apiResult.setValue(new ApiResult.Error<>(e));
                    }
                });
        return apiResult;
    }

    @Override
    protected void onCleared() {
        // clear disposes pending detail subscriptions, so their callbacks never post to a LiveData
        // whose screen is gone.
        mDisposables.clear();
        super.onCleared();
    }
}
