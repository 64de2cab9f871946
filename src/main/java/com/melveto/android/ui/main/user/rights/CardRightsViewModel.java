/*
 * Loads a page's privilege categories through the super card API and reports them as ApiResult
 * values in a single LiveData. Each getPrivilegeList call subscribes anew, posts Loading, and then
 * sets Success or Error on the same LiveData that it returns. Every subscription is collected and
 * cleared in onCleared.
 */
package com.melveto.android.ui.main.user.rights;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.api.request.PrivilegeListRequest;
import com.melveto.android.api.response.PrivilegeListResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class CardRightsViewModel extends ViewModel {
    /**
     * Shared by every call, so observers of an earlier call also see the results of later calls.
     */
    private MutableLiveData<ApiResult<List<PrivilegeCategoryDto>>> mPrivilegeCategoryDtoList;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public CardRightsViewModel() {
        mPrivilegeCategoryDtoList = new MutableLiveData<>();
    }

    LiveData<ApiResult<List<PrivilegeCategoryDto>>> getPrivilegeList(int pageId) {
        ApiHelper.getInstance().getSuperCardApi().getPrivilegeListByPageId(new PrivilegeListRequest(pageId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PrivilegeListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue queues Loading for the main thread, unlike the setValue calls
                        // below, which require the caller to be on the main thread.
                        mPrivilegeCategoryDtoList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PrivilegeListResponse response) {
                        super.onSuccess(response);
                        // A null response or a null list sets nothing, so observers keep the
                        // Loading value.
                        if (response != null && response.getPrivilegeCategoryList() != null) {
                            mPrivilegeCategoryDtoList.setValue(new ApiResult.Success<>(response.getPrivilegeCategoryList()));
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mPrivilegeCategoryDtoList.setValue(new ApiResult.Error<>(e));
                    }
                });
        return mPrivilegeCategoryDtoList;
    }

    @Override
    protected void onCleared() {
        // Clearing disposes each pending request, so no callback writes to the LiveData after the
        // view model is gone.
        mDisposables.clear();
        super.onCleared();
    }

}
