/*
 * Downloads a URL to a file in a given directory and reports progress, the saved path or failure
 * to an OnDownloadListener. A single shared instance holds one OkHttpClient and a Handler bound to
 * the main looper. download checks the URL and starts an asynchronous GET. OkHttp then calls back
 * on its own worker thread, where saveResponse writes the body to disk. Every listener callback
 * that comes from the network path is posted through the Handler, so listeners run on the main
 * thread.
 */
package com.melveto.android.api.download;

import android.os.Handler;
import android.os.Looper;

import com.melveto.android.log.Logger;
import com.melveto.android.utils.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class DownloadHelper {

    /**
     * The constructor reads this as minutes, so connect, read and write each time out after one
     * minute.
     */
    private static final int DEFAULT_TIMEOUT = 1;

    private static final String TAG = "DownloadHelper";

    /**
     * Size of each read in saveResponse; each read posts one progress event, so a larger buffer
     * means fewer callbacks.
     */
    private static final int BUFFER_SIZE = 4096;

    private OkHttpClient mOkHttpClient;

    /**
     * Created on the main looper; listener calls are posted here instead of running on the OkHttp
     * worker thread.
     */
    private Handler mHandler;

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private final static DownloadHelper INSTANCE = new DownloadHelper();
    }

    private DownloadHelper() {
        // Sends OkHttp's request and response logs, including bodies at the BODY level, to Logger
        // under TAG.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(msg -> Logger.d(TAG, msg));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .build();

        mHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadHelper getInstance() {
        return DownloadHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Returns at once. A URL rejected by UrlUtils.isUrl calls onFailure directly on the caller's
     * thread, not through the Handler, while every later outcome is posted to the main thread;
     * listener may be null.
     */
    public void download(final String url, final String destDirPath, OnDownloadListener listener) {
        if (!UrlUtils.isUrl(url)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        Request request = new Request.Builder()
                .get().url(url)
                .build();

        // enqueue runs these callbacks on an OkHttp dispatcher thread, which is why saveResponse
        // can do blocking file I/O here.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure; the body is closed before
                // returning so its connection is released.
                if (body == null || !response.isSuccessful()) {
                    if (body != null) body.close();
                    if (listener != null) {
                        mHandler.post(listener::onFailure);
                    }
                    return;
                }
                // the file is named after the last path segment of the url
                String filename = url.substring(url.lastIndexOf("/") + 1);
                // Example: for a URL ending in /files/app.apk, lastIndexOf finds the slash before
                // app.apk, so the file is saved as app.apk inside destDirPath.
                saveResponse(body, destDirPath, filename, listener);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, e);
                if (listener != null) {
                    mHandler.post(listener::onFailure);
                }
            }
        });
    }

    /**
     * Runs on the OkHttp thread: makes sure the directory exists, streams the body into the file
     * chunk by chunk, posts progress after each chunk and posts onSuccess with the absolute path
     * at the end. An IOException while opening, reading or writing is logged and ends in
     * onFailure.
     */
    private void saveResponse(ResponseBody body, String destDirPath, String filename, OnDownloadListener listener) {
        long contentLength = body.contentLength();
        long sum = 0L;
        byte[] buf = new byte[BUFFER_SIZE];
        File dir = new File(destDirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                body.close();
                if (listener != null) {
                    mHandler.post(listener::onFailure);
                }
                return;
            }
        }
        File file = new File(destDirPath, filename);
        if (file.exists()) file.delete();

        try (FileOutputStream fos = new FileOutputStream(file); InputStream is = body.byteStream()) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Float division, then truncation toward zero. Example: contentLength 10000 and
                // 4096 bytes read gives 40.96, so 40 is reported.
                int progress = (int) (sum * 1.0f / contentLength * 100);
                if (listener != null) {
                    // progress is a new local on each pass, so each posted lambda reports the
                    // value from its own chunk.
                    mHandler.post(() -> listener.onProcessing(progress));
                }
            }
            fos.flush();

            // The Handler runs posts in order, so onSuccess reaches the listener after the last
            // onProcessing.
            if (listener != null) {
                mHandler.post(() -> listener.onSuccess(file.getAbsolutePath()));
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
            if (listener != null) {
                mHandler.post(listener::onFailure);
            }
        }
    }
}
