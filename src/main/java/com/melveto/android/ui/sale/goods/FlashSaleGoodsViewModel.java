package com.melveto.android.ui.sale.goods;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.SeckillGoods;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.request.SeckillGoodsRequest;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.api.response.SeckillGoodsResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * Each getter starts a new request but returns the same LiveData. Every observer of it therefore
 * sees the results of all requests made through that getter, not only its own.
 */
public class FlashSaleGoodsViewModel  extends ViewModel {

    private MutableLiveData<ApiResult<List<SeckillGoods>>> mSeckillGoodsList = new MutableLiveData<>();

    private MutableLiveData<ApiResult<List<MaterialDto>>> mMaterialList = new MutableLiveData<>();

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    LiveData<ApiResult<List<SeckillGoods>>> getSeckillGoods(int seckillId) {
        ApiHelper.getInstance().getSuperCardApi().getSeckillGoodsList(new SeckillGoodsRequest(seckillId))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<SeckillGoodsResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // Loading is posted first. postValue may be called from any thread and is
                        // delivered on a later pass of the main loop.
                        mSeckillGoodsList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(SeckillGoodsResponse seckillGoodsResponse) {
                        super.onSuccess(seckillGoodsResponse);
                        // setValue must run on the main thread, so results have to arrive there.
                        // The list is wrapped exactly as returned, null included, and the fragment
                        // skips a null list.
                        mSeckillGoodsList.setValue(new ApiResult.Success<>(seckillGoodsResponse.getGoodsList()));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // An error carries the exception and no data, so previously shown goods
                        // stay as they were.
                        mSeckillGoodsList.setValue(new ApiResult.Error<>(e));
                    }
                });
        return mSeckillGoodsList;
    }

    LiveData<ApiResult<List<MaterialDto>>> getMaterialList(int materialListId) {
        ApiHelper.getInstance().getSuperCardApi().getMaterialListByListId(new MaterialListRequest(materialListId, 1))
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
                    public void onSuccess(MaterialListResponse materialListResponse) {
                        super.onSuccess(materialListResponse);
                        // Same pattern as the goods request, with the same main-thread requirement
                        // for setValue.
                        mMaterialList.setValue(new ApiResult.Success<>(materialListResponse.getMaterialList()));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mMaterialList.setValue(new ApiResult.Error<>(e));
                    }
                });

        return mMaterialList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mDisposables.clear();
    }
}
