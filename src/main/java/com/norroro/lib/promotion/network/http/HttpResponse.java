/*
 * Outcome of one POST; code stays 0 when an exception ends it.
 */
package com.norroro.lib.promotion.network.http;

public class HttpResponse {
    public byte[] body;
    public byte[] errorBody;
    public int code;
    public Exception exception;
}
