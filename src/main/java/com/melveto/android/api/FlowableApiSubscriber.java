/*
 * Applies the same failure mapping as ApiSubscriber to Flowable streams, with two additions. It
 * requests unbounded demand on subscribe. It also unwraps a CompositeException so each inner
 * throwable is mapped and delivered on its own.
 */
package com.melveto.android.api;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.melveto.android.api.exception.ApiErrorDispatcher;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.log.Logger;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.exceptions.CompositeException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public abstract class FlowableApiSubscriber<T> implements FlowableSubscriber<T> {

    /**
     * Same tag string as ApiSubscriber, so both classes log under one tag.
     */
    private static final String TAG = "ApiSubscriber";

    /**
     * Requesting Long.MAX_VALUE removes backpressure limits; a subscriber that requested nothing
     * would receive no items.
     */
    @Override
    public void onSubscribe(Subscription s) {
        //复写了onSubscribe方法要需求请求消息
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable e) {
        // The subclass handler may run several times for one failure. A composite of an
        // HttpException with code 500 and a SocketTimeoutException yields dispatchError(500), then
        // dispatchError(10002). A composite nested inside another is unwrapped again by the same
        // recursion.
        if (e instanceof CompositeException) {
            List<Throwable> exceptions = ((CompositeException) e).getExceptions();
            for (Throwable e1 : exceptions) {
                onError(e1);
            }

        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            //继续把异常抛出去，统一处理错误码
            onError(apiException);
            Logger.e(TAG, "ApiException -> " + apiException.getCode());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            //http层的状态码映射成客户端错误码
            ApiException apiException = ApiErrorDispatcher.dispatchError(httpException.code());
            //继续把异常抛出去，统一处理错误码
            onError(apiException);
            Logger.e(TAG, "HttpException -> " + httpException.code());
        } else if (e instanceof JSONException
                || e instanceof JsonParseException
                || e instanceof MalformedJsonException) {
            //json解析出错或者返回的json语法不合法
            ApiException jsonException = ApiErrorDispatcher.dispatchError(10001);
            onError(jsonException);
            Logger.e(TAG, e);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException) {
            //网络错误，连接不上
            ApiException networkException = ApiErrorDispatcher.dispatchError(10002);
            onError(networkException);
            Logger.e(TAG, e);
        } else {
            //未知错误
            ApiException apiException = ApiErrorDispatcher.dispatchError(99999);
            onError(apiException);
            Logger.e(TAG, e);
        }
    }

    /**
     * Calls with an ApiException-typed argument bind here at compile time, so they do not loop
     * back into onError(Throwable).
     */
    protected abstract void onError(ApiException httpException);

}
