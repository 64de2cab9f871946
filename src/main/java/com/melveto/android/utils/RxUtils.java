package com.melveto.android.utils;

import com.melveto.android.api.exception.ApiErrorDispatcher;
import com.melveto.android.api.response.BaseResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Rx 线程切换与接口结果处理，配合 compose 使用
 */
public class RxUtils {

    /**
     * 在 IO 线程执行，结果回到主线程
     */
    public static <T> SingleTransformer<T, T> singleIOToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> observableIOToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> flowableIOToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * status 200 的响应原样下发，其他状态码转成 ApiErrorDispatcher 给出的 ApiException。
     * 每个响应的 timestamp 都用来校准 ServerTimer。
     */
    public static <T extends BaseResponse> SingleTransformer<T, T> handleApiResult() {
        return upstream -> upstream.flatMap(response -> {
            ServerTimer.getInstance().setServerTime(response.getTimestamp());
            if (response.getStatus() == 200) {
                return Single.just(response);
            }
            return Single.error(ApiErrorDispatcher.dispatchError(response.getStatus(), response.getMessage()));
        });
    }

    public static <T extends BaseResponse> FlowableTransformer<T, T> handleFlowableApiResult() {
        return upstream -> upstream.flatMap(response -> {
            ServerTimer.getInstance().setServerTime(response.getTimestamp());
            if (response.getStatus() == 200) {
                return Flowable.just(response);
            }
            return Flowable.error(ApiErrorDispatcher.dispatchError(response.getStatus(), response.getMessage()));
        });
    }
}
