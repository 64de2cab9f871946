/*
 * Runnable that passes its stored payload to callback.onSuccess when run; HttpPoster posts it with
 * the decoded body string.
 */
package com.norroro.lib.promotion.network.http;

public class SuccessDispatcher implements Runnable {

    public final HttpCallback callback;

    public final Object data;

    public SuccessDispatcher(HttpCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onSuccess(data);
    }
}
