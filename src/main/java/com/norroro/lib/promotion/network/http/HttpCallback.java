/*
 * Base callback for HTTP results. Subclasses implement onSuccess and onFailure, and HttpPoster
 * posts both calls through the shared main-looper Handler.
 */
package com.norroro.lib.promotion.network.http;

import android.os.Handler;
import android.os.Looper;

public abstract class HttpCallback<T> {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, String message);

    public abstract static class StringCallback extends HttpCallback<String> {}
}
