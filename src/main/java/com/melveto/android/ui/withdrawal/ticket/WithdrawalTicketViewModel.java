/*
 * Fetches the user's withdrawal tickets from the API and reports the request's progress through a
 * LiveData created for that call: Loading on subscribe, then Success with the list or Error with
 * the exception. Each subscription joins a shared CompositeDisposable, which is cleared when the
 * view model is cleared.
 */
package com.melveto.android.ui.withdrawal.ticket;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.TransferTicket;
import com.melveto.android.api.request.TransferTicketRequest;
import com.melveto.android.api.response.TransferTicketResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * 提现 - 提现券 ViewModel
 */
public class WithdrawalTicketViewModel extends ViewModel {

    /**
     * Holds the subscription of every request started by getTransferTicket, across all calls, so
     * onCleared can stop them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 获取提现券
     *
     * @param accessToken 用户令牌
     * @return 提现券结果
     */
    LiveData<ApiResult<List<TransferTicket>>> getTransferTicket(String accessToken) {
        // A new LiveData per call: each caller observes only its own request's states, starting
        // empty until Loading arrives.
        MutableLiveData<ApiResult<List<TransferTicket>>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi()
                .getTransferTicket(new TransferTicketRequest(accessToken))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<TransferTicketResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue can be called from any thread, so Loading can be reported from
                        // whatever thread subscribe runs on. It is delivered later through the
                        // main thread rather than immediately.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(TransferTicketResponse transferTicketResponse) {
                        super.onSuccess(transferTicketResponse);
                        // setValue must run on the main thread; the singleIOToMain transformer is
                        // composed before this subscriber. Only the ticket list is kept from the
                        // response.
                        result.setValue(new ApiResult.Success<>(
                                transferTicketResponse.getTransferTicketList()
                        ));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failures arrive here as ApiException and are wrapped unchanged, so the
                        // activity can show their message.
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });
        // Returned at once, before the request completes; results arrive later through the
        // callbacks above.
        return result;
    }

    @Override
    protected void onCleared() {
        // Disposes every request still running, so no callback writes to a LiveData whose screen
        // is gone.
        mDisposables.clear();
        super.onCleared();
    }
}
