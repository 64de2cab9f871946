/*
 * Runnable that holds a failed request's response and description, so that onFailure can run
 * later, for example after HttpPoster posts it to the main thread.
 */
package com.norroro.lib.promotion.network.http;

public class ErrorDispatcher implements Runnable {

    public final HttpCallback callback;

    public final HttpResponse response;

    public final String message;

    public ErrorDispatcher(HttpCallback callback, HttpResponse response, String message) {
        this.callback = callback;
        this.response = response;
        this.message = message;
    }

    @Override
    public void run() {
        // code is 0 when the request threw before a status was read.
        callback.onFailure(response.code, message);
    }
}
