/*
 * Loads the marketing blocks and privilege categories for a page id and publishes each as
 * ApiResult states in its own LiveData. Each getter disposes the previous request of its kind,
 * starts a new one and returns the same LiveData every time. An observer from an earlier call
 * therefore also receives the new Loading, Success or Error values. The two disposables are kept
 * so that a newer request or onCleared can cancel the one in flight.
 */
package com.melveto.android.ui.main.privilege;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.api.request.MarketingBlockRequest;
import com.melveto.android.api.request.PrivilegeListRequest;
import com.melveto.android.api.response.MarketingBlockResponse;
import com.melveto.android.api.response.PrivilegeListResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class PrivilegeViewModel extends ViewModel {
    /**
     * Created once in the constructor and never replaced, which lets repeated getter calls share
     * one stream.
     */
    private MutableLiveData<ApiResult<List<MarketingBlockDto>>> mMarketingBlockList;
    private MutableLiveData<ApiResult<List<PrivilegeCategoryDto>>> mPrivilegeCategoryList;
    private Disposable mMarketingBlockDisposable;
    private Disposable mPrivilegeCategoryDisposable;

    public PrivilegeViewModel() {
        mMarketingBlockList = new MutableLiveData<>();
        mPrivilegeCategoryList = new MutableLiveData<>();
    }

    public LiveData<ApiResult<List<MarketingBlockDto>>> getMarketingBlockList(int pageId) {
        // Disposing the earlier request keeps a slow older response from overwriting the newer one
        // in the shared LiveData.
        if (mMarketingBlockDisposable != null) {
            mMarketingBlockDisposable.dispose();
        }
        ApiHelper.getInstance().getSuperCardApi().getMarketingBlock(new MarketingBlockRequest(pageId))
                .compose(RxUtils.<MarketingBlockResponse>singleIOToMain())
                .compose(RxUtils.<MarketingBlockResponse>handleApiResult())
                .subscribe(new ApiSubscriber<MarketingBlockResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mMarketingBlockDisposable = d;
                        // Loading is posted, so it is delivered on a later main-thread pass,
                        // whereas setValue below delivers at once and is only allowed on the main
                        // thread.
                        mMarketingBlockList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MarketingBlockResponse marketingBlockResponse) {
                        super.onSuccess(marketingBlockResponse);
                        mMarketingBlockList.setValue(new ApiResult.Success<>(marketingBlockResponse.getMarketingBlockList()));
                    }

                    // Failures arrive as ApiException and are wrapped in the Error state.
                    @Override
                    protected void onError(ApiException e) {
                        mMarketingBlockList.setValue(new ApiResult.Error<>(e));
                    }
                });

        return mMarketingBlockList;
    }

    public LiveData<ApiResult<List<PrivilegeCategoryDto>>> getPrivilegeCategoryList(int pageId) {
        // Same pattern as the marketing request, with its own disposable and LiveData, so the two
        // requests never cancel each other.
        if (mPrivilegeCategoryDisposable != null) {
            mPrivilegeCategoryDisposable.dispose();
        }
        ApiHelper.getInstance().getSuperCardApi().getPrivilegeListByPageId(new PrivilegeListRequest(pageId))
                .compose(RxUtils.<PrivilegeListResponse>singleIOToMain())
                .compose(RxUtils.<PrivilegeListResponse>handleApiResult())
                .subscribe(new ApiSubscriber<PrivilegeListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mPrivilegeCategoryDisposable = d;
                        mPrivilegeCategoryList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PrivilegeListResponse privilegeListResponse) {
                        super.onSuccess(privilegeListResponse);
                        mPrivilegeCategoryList.setValue(new ApiResult.Success<>(privilegeListResponse.getPrivilegeCategoryList()));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mPrivilegeCategoryList.setValue(new ApiResult.Error<>(e));
                    }
                });

        return mPrivilegeCategoryList;
    }

    @Override
    protected void onCleared() {
        // Cancels whichever requests are still running when the ViewModel is discarded, so no
        // callback writes to the LiveData afterwards.
        if (mMarketingBlockDisposable != null) {
            mMarketingBlockDisposable.dispose();
        }
        if (mPrivilegeCategoryDisposable != null) {
            mPrivilegeCategoryDisposable.dispose();
        }
        super.onCleared();
    }
}
