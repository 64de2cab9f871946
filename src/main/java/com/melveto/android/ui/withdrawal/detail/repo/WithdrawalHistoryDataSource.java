/*
 * Loads transfer history from the remote API page by page, starting at page 1 and moving forward
 * only. It reports request state through a LiveData shared with the screen. The paging library
 * calls loadInitial once, then calls loadAfter with the key each page hands back. Every request
 * ends by calling its callback; on failure it passes an empty list and no next key, which stops
 * further loading. Each subscriber posts Loading or LoadMore when it subscribes, then sets
 * Success, LoadEnd or Error when the request finishes.
 */
package com.melveto.android.ui.withdrawal.detail.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.api.request.TransferHistoryRequest;
import com.melveto.android.api.response.TransferHistoryResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class WithdrawalHistoryDataSource extends PageKeyedDataSource<Integer, TransferOrder> {
    /**
     * Server pages are numbered from 1, so the first request asks for page 1 and returns 2 as the
     * next key.
     */
    private static final int DEFAULT_PAGE = 1;
    /**
     * Shared with the factory and with every data source it creates; the screen observes it for
     * loading, success, end and error states.
     */
    private MutableLiveData<ApiResult<List<TransferOrder>>> mApiResult;
    private String mAccessToken;

    public WithdrawalHistoryDataSource(MutableLiveData<ApiResult<List<TransferOrder>>> apiResult, String accessToken) {
        mApiResult = apiResult;
        mAccessToken = accessToken;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, TransferOrder> callback) {
        ApiHelper.getInstance().getSuperCardApi()
                .getTransferHistory(new TransferHistoryRequest(mAccessToken, DEFAULT_PAGE))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferHistoryResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        // postValue may be called from any thread, and paging can start
                        // loadInitial off the main thread.
                        mApiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferHistoryResponse transferHistoryResponse) {
                        super.onSuccess(transferHistoryResponse);
                        mApiResult.setValue(new ApiResult.Success<>());

                        if (transferHistoryResponse.getTransferOrderList() != null) {
                            // A non-null list, even an empty one, is delivered with no previous
                            // key and next key 2, so paging will call loadAfter for page 2.
                            callback.onResult(transferHistoryResponse.getTransferOrderList(), null, DEFAULT_PAGE + 1);
                        } else {
                            // A missing list gives an empty first page with null keys, so
                            // loadAfter is never called.
                            callback.onResult(Collections.emptyList(), null, null);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {

                        mApiResult.setValue(new ApiResult.Error<>(e));
                        // The empty result still completes the initial load, and the null keys end
                        // paging. The failure reaches the screen only through mApiResult.
                        callback.onResult(Collections.emptyList(), null, null);
                    }
                });

    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, TransferOrder> callback) {
        // Paging starts at the first page, so nothing comes before it; the null key also ends
        // backward loading.
        callback.onResult(Collections.emptyList(), null);
    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, TransferOrder> callback) {

        ApiHelper.getInstance().getSuperCardApi()
                .getTransferHistory(new TransferHistoryRequest(mAccessToken, params.key))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferHistoryResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        mApiResult.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(TransferHistoryResponse transferHistoryResponse) {
                        super.onSuccess(transferHistoryResponse);
                        mApiResult.setValue(new ApiResult.Success<>());

                        if (transferHistoryResponse.getTransferOrderList() != null) {
                            // The next key is the requested page plus one: after page 2 the next
                            // call asks for page 3.
                            callback.onResult(transferHistoryResponse.getTransferOrderList(), params.key + 1);
                        } else {
                            // A null list marks the end of the history. LoadEnd replaces the
                            // Success set just above, and the null key stops further loadAfter
                            // calls.
                            mApiResult.setValue(new ApiResult.LoadEnd<>());
                            callback.onResult(Collections.emptyList(), null);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {

                        mApiResult.setValue(new ApiResult.Error<>(e));
                        // The null next key ends paging after a failed page; pages loaded earlier
                        // stay in the list.
                        callback.onResult(Collections.emptyList(), null);
                    }
                });
    }

}
