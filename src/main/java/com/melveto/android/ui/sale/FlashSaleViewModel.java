/*
 * Loads the flash-sale session nodes and exposes the outcome as LiveData of loading, success or
 * error results. Each call to getSeckillNodeResponse sends a new request through the IO-to-main
 * and API-result transformers and reports into the same LiveData instance. Every subscription is
 * tracked in a composite disposable, which is cleared when the view model is cleared so pending
 * requests stop reporting.
 */
package com.melveto.android.ui.sale;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.SeckillNodeRequest;
import com.melveto.android.api.response.SeckillNodeResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class FlashSaleViewModel extends ViewModel {

    private final MutableLiveData<ApiResult<SeckillNodeResponse>> mSeckillNodeResponse;

    /**
     * Collects the disposable of every request so onCleared can cancel all of them at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    public FlashSaleViewModel() {
        mSeckillNodeResponse = new MutableLiveData<>();
    }

    LiveData<ApiResult<SeckillNodeResponse>> getSeckillNodeResponse() {
        // Repeated calls start more requests but return the same LiveData, so observers see
        // results from all of them in arrival order.
        ApiHelper.getInstance().getSuperCardApi().getSeckillNodeList(new SeckillNodeRequest())
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<SeckillNodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue is used here and queues the update, while the later callbacks
                        // call setValue, which must run on the main thread.
                        mSeckillNodeResponse.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(SeckillNodeResponse result) {
                        super.onSuccess(result);
                        mSeckillNodeResponse.setValue(new ApiResult.Success<>(result));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The exception is wrapped so the activity can show its message in a
                        // toast.
                        mSeckillNodeResponse.setValue(new ApiResult.Error<>(e));
                    }
                });
        return mSeckillNodeResponse;
    }

    @Override
    protected void onCleared() {
        // Clearing disposes the tracked requests so no result is written after the owner is gone.
        mDisposables.clear();
        super.onCleared();
    }
}
