/*
 * Sends one HTTP POST on a background thread and reports the outcome through an HttpCallback on
 * the main thread. execute builds a worker thread. That thread picks the body (form params first,
 * then the raw body), picks a Content-Type, runs request, and then posts a SuccessDispatcher for
 * status 200 or an ErrorDispatcher for any other result. request turns every outcome, including
 * exceptions, into an HttpResponse, so the worker never sees a throw from it. execute only creates
 * the thread in worker; nothing here starts it, so the request runs only once worker.start() is
 * called.
 */
package com.norroro.lib.promotion.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.norroro.lib.promotion.emulator.PromotionUtils;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * 实现一个网络HttpURLConnection请求的简单封装
 * <p>
 * 1. 支持异步请求
 * 2. 处理非 200(常规网络错误,或是客户端构造请求时异常)
 * 3. 以子线程的方式执行,成功失败在子线程判断,在主线程中回调
 */
public class HttpPoster {

    /**
     * Set by execute; a second execute call replaces the reference with a new, unstarted thread.
     */
    public Thread worker;

    /**
     * Passes null formParams, so postContent becomes the body and, when it is non-empty, it is
     * sent as JSON.
     */
    public HttpPoster(String url, String postContent, Map<String, String> headers, HttpCallback callback) {
        this.execute(url, null, postContent, headers, callback);
    }

    public final void execute(final String url, final Map<String, String> formParams, final String body,
                              final Map<String, String> headers, final HttpCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                //  formParams　优先判断，其次才是　body
                String json = null;
                // formParams win even when body is also given; an empty map gives an empty string,
                // and no body is then written.
                if (formParams != null) {
                    json = paramTransform(formParams);
                } else if (!TextUtils.isEmpty(body)) {
                    json = body;
                }

                // Only a non-empty body with no form params gets the JSON type; form requests get
                // null, so no Content-Type header is set by this class.
                String contentType = requestFormat(formParams, body);
                //  网络请求
                HttpResponse httpResponse = request(url, json, contentType, headers);

                //  处理请求响应数据, 当前仅当接口调用成功(code=200)
                if (callback != null) {
                    // Only exactly 200 counts as success; for example, 201 or 204 goes to
                    // onFailure with an empty description, because no error stream is read for
                    // them.
                    if (httpResponse.code == 200) {
                        // The bytes are decoded with the platform default charset; a missing body
                        // becomes "".
                        String response = httpResponse.body == null ? "" : new String(httpResponse.body);
                        PromotionUtils.log(Log.DEBUG, "HttpCallback", url + " \n" + "HTTP POST SUCCESS:" + response);
                        HttpCallback.mainHandler.post(new SuccessDispatcher(callback, response));
                    } else {
                        // The description comes from the error-stream text first, then from the
                        // exception message (which may be null), and otherwise it stays "".
                        String description = "";
                        if (httpResponse.errorBody != null) {
                            description = new String(httpResponse.errorBody);
                        } else {
                            if (httpResponse.exception != null) {
                                description = httpResponse.exception.getMessage();
                            }
                        }
                        PromotionUtils.log(Log.DEBUG, "HttpCallback", url + "\n" + "HTTP POST FAIL:" + description);
                        HttpCallback.mainHandler.post(new ErrorDispatcher(callback, httpResponse, description));
                    }
                }
            }
        });
    }

    /**
     * Joins the entries as key=value pairs separated by "&", each part URL-encoded as UTF-8 in map
     * iteration order. For example, {a: "x y", b: "1"} gives "a=x+y&b=1".
     */
    private String paramTransform(Map<String, String> params) {
        String json;
        StringBuilder builder = new StringBuilder();
        try {
            Iterator iterator = params.entrySet().iterator();
            boolean flag = true;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                // flag suppresses the separator before the first pair only.
                if (flag) {
                    flag = false;
                } else {
                    builder.append("&");
                }

                builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8.name()));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.name()));
            }
            json = builder.toString();
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure it returns null, and request then writes no body.
            json = null;
        }

        return json;
    }

    /**
     * Returns the JSON content type only when formParams is null and postContent is non-empty;
     * otherwise it returns null.
     */
    private String requestFormat(Map<String, String> formParams, String postContent) {
        String contentType = null;
        if (formParams == null && !TextUtils.isEmpty(postContent)) {
            //  请求参数 - JSON 格式
            contentType = "application/json; charset=utf-8";
        }
        return contentType;
    }

    /**
     * 封装请求
     */
    private HttpResponse request(String url, String send, String contentType, Map<String, String> headers) {
        // Runs the POST and returns an HttpResponse. It holds the status and body for codes below
        // 400, the error stream when there is one, or the exception that stopped the request, with
        // code left at 0.
        HttpResponse response;
        int code;

        URL parsedUrl;
        HttpURLConnection connection = null;

        try {
            parsedUrl = new URL(url);
            connection = (HttpURLConnection) parsedUrl.openConnection();
            // Connect timeout 10 s, read timeout 15 s; hitting either one throws into the catch
            // below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            //发送POST请求必须设置如下两行
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            // Custom headers are applied after Content-Type, so a "Content-Type" entry in headers
            // overrides it. All headers must be set before connect.
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            connection.connect();

            // An empty or null payload opens no output stream, so a bodiless POST is sent.
            if (!TextUtils.isEmpty(send)) {
                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                BufferedWriter writer = new BufferedWriter(out);
                writer.write(send);
                // Closing the writer flushes the body before getResponseCode reads the status.
                writer.close();
                out.close();
            }

            response = new HttpResponse();
            code = connection.getResponseCode();
            response.code = code;
            //  忽略返回的长度
            connection.getContentLength();
            // For status 400 and above getInputStream throws, so only the error stream is read
            // for such responses.
            if (code < 400) {
                response.body = StreamUtils.readBytes(connection.getInputStream());
            }
            // getErrorStream returns null when there is no error data, so for normal responses
            // errorBody stays null through readBytes.
            response.errorBody = StreamUtils.readBytes(connection.getErrorStream());
        } catch (Exception e) {
            try {
                // If new URL threw, connection is still null. This call then throws a
                // NullPointerException, and the inner catch logs without a status code.
                int errorCode = connection.getResponseCode();
                PromotionUtils.logException("RealRequest" , "HTTP:" + errorCode, e);
            } catch (Exception n) {
                PromotionUtils.logException("RealRequest" , null, e);
            }
            // This fresh response keeps code 0, so execute always routes it to onFailure with the
            // exception's message.
            response = new HttpResponse();
            response.exception = e;
        } finally {
            if (connection != null) {
                // The connection is disconnected on both paths, after the streams have been read
                // fully.
                connection.disconnect();
            }
        }

        return response;
    }
}
