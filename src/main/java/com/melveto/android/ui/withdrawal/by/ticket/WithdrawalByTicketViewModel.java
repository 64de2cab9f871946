/*
 * Runs three withdrawal network calls for the withdrawal-by-ticket screen: a transfer detail
 * lookup, a transfer by ticket, and binding a payout account. Each method builds its request and
 * passes the call through the RxUtils transformers singleIOToMain and handleApiResult. It reports
 * progress through a new LiveData that goes to Loading, then to Success or Error. Because every
 * call returns its own LiveData, an observer of one call never sees the results of a later call.
 * Only the subscription from getTransferDetail is added to mDisposables, which onCleared clears.
 */
package com.melveto.android.ui.withdrawal.by.ticket;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.TransferBindRequest;
import com.melveto.android.api.request.TransferByTicketRequest;
import com.melveto.android.api.request.TransferDetailRequest;
import com.melveto.android.api.response.TransferBindResponse;
import com.melveto.android.api.response.TransferByTicketResponse;
import com.melveto.android.api.response.TransferDetailResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class WithdrawalByTicketViewModel extends ViewModel {
    /**
     * Holds subscriptions that are disposed when the view model is cleared.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * The result starts with no value. Loading arrives once the call is subscribed, and then one
     * Success or Error.
     */
    LiveData<ApiResult<TransferDetailResponse>> getTransferDetail(String accessToken) {
        MutableLiveData<ApiResult<TransferDetailResponse>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi().getTransferDetail(new TransferDetailRequest(accessToken))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Registering the disposable lets onCleared cancel this request if the
                        // screen goes away first.
                        mDisposables.add(disposable);
                        // postValue hands Loading to the main thread later, whereas the result
                        // callbacks below use setValue, which LiveData only allows on the main
                        // thread.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferDetailResponse transferDetailResponse) {
                        super.onSuccess(transferDetailResponse);
                        // The whole response object is wrapped, unlike transferBind, which keeps
                        // only one field.
                        result.setValue(new ApiResult.Success<>(transferDetailResponse));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        // A failure arrives here already converted to ApiException, and it is
                        // wrapped as an Error result.
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });
        return result;
    }

    /**
     * The platform and ticket id go into the request unchanged. Nothing here checks their range.
     */
    LiveData<ApiResult<TransferByTicketResponse>> transferByTicket(String accessToken, int platform, long transferTicketId) {
        // Apart from the request type, this follows the same Loading, then Success or Error,
        // sequence as getTransferDetail.
        MutableLiveData<ApiResult<TransferByTicketResponse>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi().transferByTicket(new TransferByTicketRequest(accessToken, platform, transferTicketId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferByTicketResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The disposable is not added to mDisposables here, so onCleared does not
                        // cancel this request.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferByTicketResponse transferByTicketResponse) {
                        super.onSuccess(transferByTicketResponse);
                        result.setValue(new ApiResult.Success<>(transferByTicketResponse));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });
        return result;
    }

    /**
     * bindType is passed through to the request unchanged, and on success the LiveData carries
     * only the account string from the response.
     */
    LiveData<ApiResult<String>> transferBind(String accessToken, String alipayAccount, String alipayName, int bindType) {
        MutableLiveData<ApiResult<String>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi().transferBind(new TransferBindRequest(accessToken, alipayAccount, alipayName, bindType))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferBindResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferBindResponse transferBindResponse) {
                        super.onSuccess(transferBindResponse);
                        // The response is reduced to its getAlipayAccount() value, which is why
                        // the LiveData type is String.
                        result.setValue(new ApiResult.Success<>(transferBindResponse.getAlipayAccount()));
                    }

                    @Override
                    protected void onError(ApiException error) {
                        result.setValue(new ApiResult.Error<>(error));
                    }
                });
        return result;
    }

    @Override
    protected void onCleared() {
        // clear disposes every subscription added so far, but leaves the container usable.
        mDisposables.clear();
        super.onCleared();
    }
}
