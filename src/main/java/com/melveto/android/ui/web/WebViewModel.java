/*
 * Holds data for the web screen: per-source notification counters kept in the COMMON MMKV store,
 * and a pay-enable query exposed as LiveData. Counters are keyed by the source number, so each
 * source counts separately. Each query subscription joins a shared CompositeDisposable, which
 * onCleared clears, so pending requests are dropped when the view model is cleared.
 */
package com.melveto.android.ui.web;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.PayEnableRequest;
import com.melveto.android.api.response.PayEnableResponse;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Locale;

public class WebViewModel extends AndroidViewModel {
    private MMKVHelper.MMKVProvider mMMKV;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public WebViewModel(@NonNull Application application) {
        super(application);

        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    /**
     * 认证通知次数
     */
    int getAuthNotifyCount(int materialsSource) {
        // The key is AUTH_NOTIFY_COUNT, an underscore, then the source; for example, source 3
        // gives AUTH_NOTIFY_COUNT_3. A key never written reads as 0.
        return mMMKV.get(String.format(Locale.getDefault(), "%s_%d", "AUTH_NOTIFY_COUNT", materialsSource), 0);
    }

    void addAuthNotifyCount(int materialsSource) {
        // Reads the same key with a default of 0 and stores one more, so the first call for source
        // 3 stores 1.
        int count = mMMKV.get(String.format(Locale.getDefault(), "%s_%d", "AUTH_NOTIFY_COUNT", materialsSource), 0);
        mMMKV.put(String.format(Locale.getDefault(), "%s_%d", "AUTH_NOTIFY_COUNT", materialsSource), count + 1);
    }


    LiveData<ApiResult<PayEnableResponse>> queryPayEnable() {
        // A new LiveData is made on each call, so callers must observe the instance returned here.
        MutableLiveData<ApiResult<PayEnableResponse>> result = new MutableLiveData<>();

        // The request carries the arguments 1 and "APP" and is composed with the RxUtils
        // transformers for threading and API-result handling before subscribing.
        ApiHelper.getInstance().getSuperCardApi()
                .queryPayEnable(new PayEnableRequest(1, "APP"))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PayEnableResponse>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                        // Observers see Loading first. It is posted because onSubscribe runs on
                        // the subscribing thread, not after the switch to the main thread.
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PayEnableResponse payEnableResponse) {
                        super.onSuccess(payEnableResponse);
                        result.setValue(new ApiResult.Success<>(payEnableResponse));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failures arrive as ApiException and are wrapped in an Error result
                        // rather than rethrown.
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });

        return result;
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription still tracked, so no late result is delivered.
        mDisposables.clear();
        super.onCleared();
    }
}
