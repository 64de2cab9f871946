/*
 * Downloads advert images into a private cache folder and records a remote-URL-to-local-path table
 * as JSON in MMKV. download skips URLs that already have a complete local copy and fetches the
 * rest in parallel on OkHttp worker threads. After each successful write, addToMapper updates the
 * table. getADImage reads the same table and returns the local path when the file is intact,
 * otherwise the remote URL. Every method rereads and reparses the whole JSON list, so the stored
 * string is the only shared state between them.
 */
package com.melveto.android.ad.utils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.melveto.android.App;
import com.melveto.android.ad.model.ADImageUrlMapper;
import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.FileUtils;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 广告图片下载器
 * 主要作用是将远程图片下载到本地
 */
public class ADImageHelper {
    /**
     * Log tag used by both the HTTP logging interceptor and error logs.
     */
    private static final String TAG = "ADImageDownloader";
    /**
     * 广告图片缓存目录
     */
    private static final String AD_IMAGE_CACHE_DIR_NAME = "ad";
    /**
     * 用于远程URL和本地路径的配对表
     */
    private MMKVHelper.MMKVProvider mMMKV;

    /**
     * Measured in minutes for connect, read and write.
     */
    private static final int DEFAULT_TIMEOUT = 1;

    /**
     * The nested holder class delays building the instance until the first getInstance call, and
     * JVM class initialization makes that one-time.
     */
    private static class SingletonHolder {
        private static final ADImageHelper INSTANCE = new ADImageHelper();
    }

    private OkHttpClient mOkHttpClient;
    private File mCacheDir;

    /**
     * Sets up the MMKV store, an OkHttp client that logs through Logger, and the cache directory.
     */
    private ADImageHelper() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.AD);
        HttpLoggingInterceptor.Logger l = s -> Logger.d(TAG, s);
        HttpLoggingInterceptor l2 = new HttpLoggingInterceptor(l);
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MINUTES)
                .addInterceptor(l2)
                .build();

        // 创建缓存目录
        mCacheDir = new File(FileUtils.getPrivateCacheDir(App.getInstance()).getAbsolutePath(),
                AD_IMAGE_CACHE_DIR_NAME);
        // Acts when the folder is missing, or when it can neither be read nor written. In either
        // case it is removed and recreated.
        if (!mCacheDir.exists() || (!mCacheDir.canRead() && !mCacheDir.canWrite())) {
            try {
                // 之前的缓存目录无法访问，那当前就创建一个私有目录作为缓存目录吧
                mCacheDir.delete();
                if (!mCacheDir.mkdirs()) {
                    // A null directory makes download a no-op from then on.
                    mCacheDir = null;
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
    }

    public static ADImageHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Can be called from any thread, because the requests run asynchronously. Each unique URL gets
     * one request per call.
     */
    public void download(final AdvertDto advertDto) {
        if (mCacheDir == null) {
            Logger.e(TAG, "can not download ad image because can not create cache dir.");
            return;
        }

        // 链接去重
        Set<String> urls = new HashSet<>();
        // URLs already downloaded and intact are left out, so repeat calls only fetch what is
        // missing or broken.
        if (!StringUtils.isNullOrEmpty(advertDto.getImageUrl()) && !isADImageExistAndComplete(advertDto.getImageUrl())) {
            urls.add(advertDto.getImageUrl());
        }
        // Detail images are collected into the same set as the main image, so a URL that both
        // share is downloaded once.
        if (advertDto.getAdvertDetailList() != null && !advertDto.getAdvertDetailList().isEmpty()) {
            for (AdvertDetailDto ad : advertDto.getAdvertDetailList()) {
                if (ad == null) {
                    continue;
                }
                if (!StringUtils.isNullOrEmpty(ad.getImageUrl()) && !isADImageExistAndComplete(ad.getImageUrl())) {
                    urls.add(ad.getImageUrl());
                }
            }
        }

        if (urls.isEmpty()) {
            return;
        }

        // 开始下载URL链接
        for (final String imageUrl : urls) {
            Request r = new Request.Builder()
                    .get()
                    .url(imageUrl)
                    .build();
            // Failed requests are dropped silently; the URL will be tried again on the next
            // download call, because it never reaches the table.
            mOkHttpClient.newCall(r).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // ignored
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // The file name comes from the URL alone, so two URLs with the same file
                        // name share one local file.
                        String filename = mCacheDir.getAbsolutePath() + File.separator
                                + UrlUtils.getFilenameFromUrl(imageUrl);
                        boolean success = body != null && FileUtils.writeTo(filename, body.byteStream());
                        if (success) {
                            // 下载成功后加入一条本地URL映射
                            long expirationTime = Math.max(Math.max(advertDto.getConfigEndTime(),
                                    advertDto.getEndPartTime()), advertDto.getEndTime());
                            addToMapper(imageUrl, filename, expirationTime);
                        }
                    }
                    // The response is closed whether or not the write succeeded, which frees the
                    // connection.
                    response.close();
                }
            });
        }
    }

    /**
     * 获取广告图片
     * <p>如果远程图片已经下载到本地，就返回本地路径，否则返回远程URL
     */
    public String getADImage(AdvertDto advertDto) {
        // An empty or missing table means nothing is cached, so the remote URL is used.
        String json = mMMKV.get("AD_IMAGE_URL_MAPPER", "");
        if (StringUtils.isNullOrEmpty(json)) {
            return advertDto.getImageUrl();
        }

        List<ADImageUrlMapper> l = JsonUtils.toList(json, new TypeToken<List<ADImageUrlMapper>>() {
        }.getType());
        if (l == null || l.isEmpty()) {
            return advertDto.getImageUrl();
        }
        boolean notExist = true; // 是否没有本地路径
        ADImageUrlMapper target = null;
        for (ADImageUrlMapper mapper : l) {
            if (mapper == null) {
                continue;
            }
            // Only the advert's own imageUrl is looked up; detail images are not checked here.
            if (mapper.getRemote().equals(advertDto.getImageUrl())) {
                // 检查是否完整
                if (ImageUtils.isImageBroken(mapper.getLocal())) {
                    // 无法获取图片
                    continue;
                } else {
                    // A matching entry whose file is broken is skipped, and the search moves on to
                    // later entries for the same URL.
                    notExist = false;
                }
                target = mapper;
                break;
            }
        }

        // target is non-null whenever notExist is false, because both are set together before the
        // break.
        return !notExist ? target.getLocal() : advertDto.getImageUrl();
    }

    /**
     * 获取广告图片
     * <p>如果远程图片已经下载到本地，就返回本地路径，否则返回远程URL
     */
    public String getADImage(AdvertDetailDto adDto) {
        // Works like the AdvertDto overload, but looks up the detail entry's imageUrl.
        String json = mMMKV.get("AD_IMAGE_URL_MAPPER", "");
        if (StringUtils.isNullOrEmpty(json)) {
            return adDto.getImageUrl();
        }

        List<ADImageUrlMapper> l = JsonUtils.toList(json, new TypeToken<List<ADImageUrlMapper>>() {
        }.getType());
        if (l == null || l.isEmpty()) {
            return adDto.getImageUrl();
        }
        boolean notExist = true; // 是否没有本地路径
        ADImageUrlMapper target = null;
        for (ADImageUrlMapper mapper : l) {
            if (mapper == null) {
                continue;
            }
            if (mapper.getRemote().equals(adDto.getImageUrl())) {
                // 检查是否完整
                if (ImageUtils.isImageBroken(mapper.getLocal())) {
                    // 无法获取图片
                    continue;
                } else {
                    notExist = false;
                }
                target = mapper;
                break;
            }
        }

        return !notExist ? target.getLocal() : adDto.getImageUrl();
    }

    /**
     * 检查指定的远程图片URL是否已经下载到本地
     */
    private boolean isADImageExistAndComplete(String imageUrl) {
        // Reports true only when an entry for the URL points to a file that ImageUtils does not
        // judge broken. A parse failure counts as not present.
        String json = mMMKV.get("AD_IMAGE_URL_MAPPER", "");
        if (StringUtils.isNullOrEmpty(json)) {
            // 没数据，不存在
            return false;
        }
        List<ADImageUrlMapper> l = JsonUtils.toList(json, new TypeToken<List<ADImageUrlMapper>>() {
        }.getType());
        if (l == null || l.isEmpty()) {
            // 解析失败，也是不存在
            return false;
        }

        for (ADImageUrlMapper mapper : l) {
            if (mapper == null) {
                continue;
            }
            // 检查是否完整
            if (mapper.getRemote().equals(imageUrl) && !ImageUtils.isImageBroken(mapper.getLocal())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在映射表里添加一个
     */
    private synchronized void addToMapper(String key, String entity, long expirationTime) {
        String json = mMMKV.get("AD_IMAGE_URL_MAPPER", "");
        List<ADImageUrlMapper> l;
        if (StringUtils.isNullOrEmpty(json)) {
            l = new ArrayList<>();
        } else {
            // A parse failure returns null and is replaced with an empty list, which then
            // overwrites the stored table.
            l = JsonUtils.toList(json, new TypeToken<List<ADImageUrlMapper>>() {
            }.getType());
        }
        if (l == null) {
            l = new ArrayList<>();
        }
        ADImageUrlMapper adMapper = null;
        for (ADImageUrlMapper imageUrlMapper : l) {
            // At most one entry is kept per remote URL. A repeat download updates that entry's
            // path and expiry instead of adding a new one.
            if (imageUrlMapper.getRemote().equals(key)) {
                adMapper = imageUrlMapper;
                break;
            }
        }
        if (adMapper == null) {
            adMapper = new ADImageUrlMapper(key, entity, expirationTime);
            l.add(adMapper);
        } else {
            // 更新旧内容
            adMapper.setLocal(entity);
            adMapper.setCacheExpirationTime(expirationTime);
        }
        String writeValue = JsonUtils.toJson(l);
        // If serialization fails, the stored table is left as it was.
        if (writeValue != null) {
            mMMKV.put("AD_IMAGE_URL_MAPPER", writeValue);
        }
    }
}
