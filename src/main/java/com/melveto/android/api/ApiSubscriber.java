/*
 * Base SingleObserver for API calls that reduces every failure to an ApiException and hands it to
 * the subclass's onError(ApiException). ApiExceptions pass through unchanged. HTTP errors are
 * mapped by their status code through ApiErrorDispatcher, JSON failures by 10001, connection,
 * unknown-host and timeout failures by 10002, and anything else by 99999. Success and subscription
 * do nothing unless overridden.
 */
package com.melveto.android.api;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.melveto.android.api.exception.ApiErrorDispatcher;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.log.Logger;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ApiSubscriber<T> implements SingleObserver<T> {

    private static final String TAG = "ApiSubscriber";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        //默认如果请求成功什么都不做，有需要才复写
    }

    @Override
    public void onError(Throwable e) {
        // Checked first, so an ApiException raised upstream keeps its own code instead of being
        // remapped.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            //继续把异常抛出去，统一处理错误码
            onError(apiException);
            // Logged after the subclass handler returns, so a handler that throws skips this log.
            Logger.e(TAG, "ApiException -> " + apiException.getCode());
        } else if (e instanceof HttpException) {
            // For a 404 response this calls dispatchError(404).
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
     * Calls that pass an ApiException-typed value bind to this overload at compile time, which
     * keeps onError(Throwable) from calling itself.
     */
    protected abstract void onError(ApiException httpException);

}
