/*
 * Runs one HTTP GET or POST on its own thread and routes the outcome to an HttpCallback. Each
 * constructor only builds the worker and stores it in the public thread field; nothing is sent
 * until the caller starts that thread. The worker opens an HttpURLConnection with 10 s connect and
 * 15 s read timeouts and applies the headers. It fills an HttpResponse with the status, body and
 * error bytes, or with a caught exception, then disconnects and calls the callback. Only status
 * 200 counts as success; every other status goes to failure, including 0 after an exception.
 */
package com.norroro.iadsdk.network.http;

import android.text.TextUtils;

import com.norroro.iadsdk.ad.platform.SdkUtils;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

public class HttpRequest {
    /**
     * Holds the most recently built worker; each start method overwrites it, so one instance
     * tracks a single request.
     */
    public Thread thread;

    /**
     * POST constructor: passes no form parameters, so a non-empty data string is sent as a JSON
     * body.
     */
    public HttpRequest(String url, String data, Map<String, String> header, final HttpCallback httpCallback) {
        startPostRequest(url, null, data, header, httpCallback);
    }

    public final void startPostRequest(final String url,
                                       final Map<String, String> params,
                                       final String data,
                                       final Map<String, String> headers,
                                       final HttpCallback httpCallback) {
        thread = new Thread(() -> executePost(url, params, data, headers, httpCallback));
    }

    public final void startGetRequest(final String url,
                                      final Map<String, String> headers,
                                      final HttpCallback httpCallback) {
        thread = new Thread(() -> {
            HttpURLConnection connection = null;
            HttpResponse networkResponse;
            try {
                URL targetUrl = new URL(url);
                connection = (HttpURLConnection) targetUrl.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Connection", "Keep-Alive");
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.get(key));
                    }
                }
                connection.connect();
                networkResponse = new HttpResponse();
                networkResponse.statusCode = connection.getResponseCode();
                connection.getContentLength();
                // HttpURLConnection throws here for status 400 and above, so only the error stream
                // is read for such replies.
                if (networkResponse.statusCode < 400) {
                    networkResponse.data = StreamUtils.readAll(connection.getInputStream());
                }
                // Read for every reply; getErrorStream returns null when there was no error, and
                // readAll then leaves errorData null.
                networkResponse.errorData = StreamUtils.readAll(connection.getErrorStream());
            } catch (Exception e) {
                // If the URL or the connection failed before opening, connection is null and the
                // status lookup throws; the inner catch then logs the original exception without a
                // status.
                try {
                    SdkUtils.logError("RealRequest", "HTTP:" + connection.getResponseCode(), e);
                } catch (Exception e1) {
                    SdkUtils.logError("RealRequest", null, e);
                }
                // A fresh response keeps statusCode 0, which later sends this case to onFailure.
                networkResponse = new HttpResponse();
                networkResponse.exception = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // On 200 the GET result goes straight to onSuccess on this worker thread rather than
            // through parseAndDeliver, while failures are still posted to the main thread by
            // onFailure.
            if (httpCallback != null) {
                if (networkResponse.statusCode == HttpURLConnection.HTTP_OK) {
                    // 成功
                    httpCallback.onSuccess(httpCallback.parseResponse(networkResponse));
                } else {
                    // 失败
                    httpCallback.onFailure(networkResponse);
                }
            }
        });
    }

    /**
     * GET constructor: the thread is built the same way and is not started here.
     */
    public HttpRequest(String url, Map<String, String> headers, final HttpCallback httpCallback) {
        startGetRequest(url, headers, httpCallback);
    }

    private void executePost(final String url,
                             final Map params,
                             final String data,
                             final Map<String, String> headers,
                             final HttpCallback httpCallback) {
        HttpURLConnection connection = null;
        HttpResponse networkResponse;
        String content = null;
        // Form parameters take priority over data: params {a: "x y", b: "1"} give the body
        // a=x+y&b=1, in map iteration order, and data is ignored.
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            try {
                Set<Map.Entry> entries = params.entrySet();
                boolean isFirst = true;
                for (Map.Entry entry : entries) {
                    if (isFirst) isFirst = false;
                    else builder.append("&");
                    // Keys and values are cast to String; a non-String entry throws
                    // ClassCastException, which this catch does not handle.
                    builder.append(URLEncoder.encode((String) entry.getKey(), StandardCharsets.UTF_8.name()));
                    builder.append("=");
                    builder.append(URLEncoder.encode((String) entry.getValue(), StandardCharsets.UTF_8.name()));
                }
                content = builder.toString();
            } catch (UnsupportedEncodingException ignore) {
            }
        } else if (!TextUtils.isEmpty(data)) {
            content = data;
        }
        // The JSON content type is set only for a data body; a form body gets no Content-Type here
        // unless the headers supply one.
        String contentType = null;
        if (params == null && !TextUtils.isEmpty(data)) {
            contentType = "application/json; charset=utf-8";
        }
        try {
            URL targetUrl = new URL(url);
            connection = (HttpURLConnection) targetUrl.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Headers are applied after the content type, so a Content-Type entry in the map
            // replaces it.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            connection.connect();
            // The body is written after connect(), and both writers are closed before
            // getResponseCode() completes the request; with no content, nothing is written.
            if (!TextUtils.isEmpty(content)) {
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(content);
                bufferedWriter.close();
                writer.close();
            }
            networkResponse = new HttpResponse();
            networkResponse.statusCode = connection.getResponseCode();
            connection.getContentLength();
            if (networkResponse.statusCode < 400) {
                networkResponse.data = StreamUtils.readAll(connection.getInputStream());
            }
            networkResponse.errorData = StreamUtils.readAll(connection.getErrorStream());
        } catch (Exception e) {
            try {
                SdkUtils.logError("RealRequest", "HTTP:" + connection.getResponseCode(), e);
            } catch (Exception e1) {
                SdkUtils.logError("RealRequest", null, e);
            }
            networkResponse = new HttpResponse();
            networkResponse.exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Success here goes through parseAndDeliver, so on the POST path onSuccess runs on the
        // main thread.
        if (httpCallback != null) {
            if (networkResponse.statusCode == HttpURLConnection.HTTP_OK) {
                // 成功
                httpCallback.parseAndDeliver(networkResponse);
            } else {
                // 失败
                httpCallback.onFailure(networkResponse);
            }
        }
    }
}
