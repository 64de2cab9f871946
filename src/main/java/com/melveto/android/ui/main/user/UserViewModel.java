/*
 * Loads a user page's marketing blocks and material list through the API, exposing each as
 * LiveData of ApiResult states, and keeps a withdrawal-guide flag in the common MMKV store. Each
 * load method starts a new request, adds its subscription to one shared CompositeDisposable, and
 * publishes a loading-style state as soon as it subscribes. It then publishes Success, LoadEnd for
 * a null or empty list, or Error. Every call returns the same LiveData instance, so one observer
 * sees the states of every later request. onCleared disposes whatever is still pending.
 */
package com.melveto.android.ui.main.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.request.MarketingBlockRequest;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.response.MarketingBlockResponse;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class UserViewModel extends ViewModel {

    /**
     * Created once in the constructor and reused by every getMarketingBlockList call, so a caller
     * that observes it once also receives the results of later requests.
     */
    private MutableLiveData<ApiResult<List<MarketingBlockDto>>> mMarketingBlockList;
    private MutableLiveData<ApiResult<List<MaterialDto>>> mMaterialList;
    private MMKVHelper.MMKVProvider mMMKV;

    /**
     * Collects each request's subscription in onSubscribe so that onCleared can dispose them all;
     * a disposed request no longer writes to the LiveData fields.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public UserViewModel() {
        this.mMarketingBlockList = new MutableLiveData<>();
        this.mMaterialList = new MutableLiveData<>();
        this.mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    /**
     * Returns false when the key was never written, so the guide counts as not shown until
     * setGuideShowed stores true under the same key.
     */
    boolean isGuideShowed() {
        return this.mMMKV.get("USER_WITHDRAWAL_GUIDE_SHOWED", false);
    }

    void setGuideShowed(boolean showed) {
        this.mMMKV.put("USER_WITHDRAWAL_GUIDE_SHOWED", showed);
    }

    LiveData<ApiResult<List<MarketingBlockDto>>> getMarketingBlockList(int classifyId) {
        MarketingBlockRequest request = new MarketingBlockRequest(classifyId);
        ApiHelper.getInstance().getSuperCardApi().getMarketingBlock(request)
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MarketingBlockResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // postValue queues Loading for the main thread rather than setting it at
                        // once, unlike the setValue calls in the result callbacks below.
                        mMarketingBlockList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MarketingBlockResponse response) {
                        super.onSuccess(response);
                        List<MarketingBlockDto> marketingBlockList = response.getMarketingBlockList();
                        // A null or empty list is reported as LoadEnd rather than Success, so
                        // observers never get a Success that carries no blocks.
                        if (marketingBlockList == null || marketingBlockList.isEmpty()) {
                            mMarketingBlockList.setValue(new ApiResult.LoadEnd<>());
                        } else {
                            mMarketingBlockList.setValue(new ApiResult.Success<>(marketingBlockList));
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Any ApiException ends the request as Error; observers must leave the
                        // Loading state on this value as well.
                        mMarketingBlockList.setValue(new ApiResult.Error<>(ex));
                    }
                });
        // Returned before the request completes; the outcome arrives later through this LiveData.
        return mMarketingBlockList;
    }

    LiveData<ApiResult<List<MaterialDto>>> getMaterialList(int id) {
        MaterialListRequest request = new MaterialListRequest(id, 1);
        ApiHelper.getInstance().getSuperCardApi().getMaterialListByListId(request)
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialListResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // This list signals its start with LoadMore rather than Loading; observers
                        // of the two lists must handle different starting states.
                        mMaterialList.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(MaterialListResponse response) {
                        super.onSuccess(response);
                        List<MaterialDto> materialList = response.getMaterialList();
                        // Null and empty lists both become LoadEnd, matching the marketing-block
                        // handling above.
                        if (materialList == null || materialList.isEmpty()) {
                            mMaterialList.setValue(new ApiResult.LoadEnd<>());
                        } else {
                            mMaterialList.setValue(new ApiResult.Success<>(materialList));
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        mMaterialList.setValue(new ApiResult.Error<>(ex));
                    }
                });
        return mMaterialList;
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription added in onSubscribe, so no callback sets LiveData after the
        // ViewModel is cleared.
        mDisposables.clear();
        super.onCleared();
    }

}
