/*
 * Result holder: status code, body bytes, error-stream bytes and any caught exception.
 */
package com.norroro.iadsdk.network.http;

public class HttpResponse {
    public int statusCode;
    public byte[] data;
    public byte[] errorData;
    public Exception exception;
}
