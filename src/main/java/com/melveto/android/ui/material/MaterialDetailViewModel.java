/*
 * Loads a material's detail, a material list and a commission order from the remote API, and hands
 * each result to the UI as LiveData holding a Loading, Success or Error ApiResult. Every request
 * passes through the same pipeline: thread switching, then API result handling, then a subscriber
 * that posts Loading on subscribe and sets Success or Error when done. Detail and list results go
 * into fields shared across calls, and their subscriptions are disposed in onCleared, while each
 * commission order gets its own LiveData. Per-source notification counters are read and
 * incremented in the common MMKV store.
 */
package com.melveto.android.ui.material;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.request.CommissionOrderRequest;
import com.melveto.android.api.request.MaterialDetailRequest;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.response.CommissionOrderResponse;
import com.melveto.android.api.response.MaterialDetailResponse;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Locale;

/**
 * 素材详情ViewModel
 */
public class MaterialDetailViewModel extends ViewModel {

    /**
     * One LiveData per kind is reused by every call, so an observer obtained from an earlier call
     * also receives the results of later requests.
     */
    private MutableLiveData<ApiResult<MaterialDto>> mMaterial = new MutableLiveData<>();
    private MutableLiveData<ApiResult<List<MaterialDto>>> mMaterialList = new MutableLiveData<>();

    /**
     * Key-value store of the common type, used only by the notification counter methods below.
     */
    private MMKVHelper.MMKVProvider mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);

    /**
     * Collects the detail and list subscriptions so that onCleared can cancel them while a request
     * is still in flight.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 获取素材详情
     */
    LiveData<ApiResult<MaterialDto>> getMaterialDetail(long materialId) {
        ApiHelper.getInstance().getSuperCardApi().getMaterialDetail(new MaterialDetailRequest(materialId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is posted rather than set because onSubscribe runs on whichever
                        // thread subscribes, which need not be the main thread, and postValue may
                        // be called from any thread.
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        mMaterial.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MaterialDetailResponse response) {
                        super.onSuccess(response);
                        // setValue, here and in onError, must run on the main thread, so these
                        // callbacks depend on the pipeline delivering results there.
                        mMaterial.setValue(new ApiResult.Success<>(response.getMaterialDto()));
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        mMaterial.setValue(new ApiResult.Error<>(exception));
                    }
                });
        // Returns at once, before the request finishes; the value arrives later through the
        // callbacks above.
        return mMaterial;
    }

    /**
     * 获取素材列表
     */
    LiveData<ApiResult<List<MaterialDto>>> getMaterialList(int listId) {
        // Same flow as getMaterialDetail, but it writes into the shared list LiveData.
        ApiHelper.getInstance().getSuperCardApi().getMaterialListByListId(new MaterialListRequest(listId, 1))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        mMaterialList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MaterialListResponse response) {
                        super.onSuccess(response);
                        mMaterialList.setValue(new ApiResult.Success<>(response.getMaterialList()));
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        mMaterialList.setValue(new ApiResult.Error<>(exception));
                    }
                });
        return mMaterialList;
    }

    /**
     * 创建佣金订单
     */
    LiveData<ApiResult<CommissionOrderResponse>> createCommissionOrder(String accessToken, long materialsId, int pageId, int containerType, int containerId) {
        // A fresh LiveData per call keeps the results of two orders apart; nothing else holds it,
        // so the caller must observe the returned instance.
        MutableLiveData<ApiResult<CommissionOrderResponse>> result = new MutableLiveData<>();
        // A null or empty accessToken fails at once with an Error carrying no exception and sends
        // no request; setValue here requires a main-thread caller.
        if (StringUtils.isNullOrEmpty(accessToken)) {
            result.setValue(new ApiResult.Error<>());
            return result;
        }
        ApiHelper.getInstance().getSuperCardApi().createCommissionOrder(new CommissionOrderRequest(accessToken, materialsId, pageId, containerType, containerId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<CommissionOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(CommissionOrderResponse response) {
                        super.onSuccess(response);
                        result.setValue(new ApiResult.Success<>(response));
                    }

                    @Override
                    protected void onError(ApiException exception) {
                        result.setValue(new ApiResult.Error<>(exception));
                    }
                });
        return result;
    }

    /**
     * Counts are kept per material source, e.g. materialsSource 42 maps to key
     * "AUTH_NOTIFY_COUNT_42"; an unseen source reads 0.
     */
    int getAuthNotifyCount(int materialsSource) {
        return mMMKV.get(String.format(Locale.getDefault(), "%s_%d", "AUTH_NOTIFY_COUNT", materialsSource), 0);
    }

    /**
     * Reads the current count, defaulting to 0, then stores it plus one under the same key; for
     * example, an unseen source 7 ends at 1, and a stored 2 becomes 3.
     */
    void addAuthNotifyCount(int materialsSource) {
        int count = mMMKV.get(String.format(Locale.getDefault(), "%s_%d", "AUTH_NOTIFY_COUNT", materialsSource), 0);
        mMMKV.put(String.format(Locale.getDefault(), "%s_%d", "AUTH_NOTIFY_COUNT", materialsSource), count + 1);
    }

    @Override
    protected void onCleared() {
        // clear disposes every tracked subscription but leaves the container usable, so the detail
        // and list callbacks stop writing to LiveData once the ViewModel is cleared.
        mDisposables.clear();
        super.onCleared();
    }
}
