/*
 * Turns an HttpResponse into a typed result and hands it to subclass callbacks on the Android main
 * thread. parseAndDeliver parses on the calling thread, then posts onSuccess through the shared
 * handler. onFailure builds a message and posts onError the same way. The two nested variants fix
 * parseResponse to return the body as a String or as raw bytes.
 */
package com.norroro.iadsdk.network.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norroro.iadsdk.ad.platform.SdkUtils;

public abstract class HttpCallback<T> {

    /**
     * One main-looper handler is shared by every callback, so all posted deliveries run in order
     * on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void parseAndDeliver(HttpResponse networkResponse) {
        T result = parseResponse(networkResponse);
        mainHandler.post(() -> dispatchSuccess(result));
    }

    /**
     * The message prefers the error-stream bytes, decoded with the platform default charset, then
     * the exception text, else stays empty; a connect exception with no error body gives its
     * getMessage() with status 0.
     */
    public void onFailure(HttpResponse networkResponse) {
        String errorMsg = "";
        if (networkResponse.errorData != null) {
            errorMsg = new String(networkResponse.errorData);
        } else if (networkResponse.exception != null) {
            errorMsg = networkResponse.exception.getMessage();
        }
        SdkUtils.log(Log.DEBUG, "HttpCallback", "HTTP POST FAIL:" + errorMsg);
        final String finalErrorMsg = errorMsg;
        mainHandler.post(() -> notifyFailure(networkResponse, finalErrorMsg));
    }

    private void dispatchSuccess(Object result) {
        //noinspection unchecked
        onSuccess((T) result);
    }

    public abstract T parseResponse(HttpResponse networkResponse);

    public abstract void onSuccess(T data);

    private void notifyFailure(HttpResponse result, String message) {
        onError(result.statusCode, message);
    }

    public abstract void onError(int statusCode, String message);

    public abstract static class StringHttpCallback extends HttpCallback {
        @Override
        public Object parseResponse(HttpResponse networkResponse) {
            String result;
            // Returns an empty string, never null, when the response or its body is absent.
            if (networkResponse != null && networkResponse.data != null) {
                result = new String(networkResponse.data);
            } else {
                result = "";
            }
            SdkUtils.log(Log.DEBUG, "HttpCallback", "HTTP POST SUCCESS:" + result);
            return result;
        }
    }

    public abstract static class BytesHttpCallback extends HttpCallback<byte[]> {
        @Override
        public byte[] parseResponse(HttpResponse networkResponse) {
            byte[] result = new byte[]{};
            if (networkResponse != null) {
                result = networkResponse.data;
            }
            SdkUtils.log(Log.DEBUG, "HttpCallback", "HTTP BYTES SUCCESS:" + result);
            return result;
        }
    }
}
