/*
 * Holds shared game-resource state, which is the latest server item list and a map from resource
 * name to its local directory, and downloads one resource archive on a background HTTP thread.
 * When the download succeeds, the bytes are written into the resource directory, unzipped, the
 * name is mapped to the directory, and the version text is written to the config file as the last
 * step. GameResourceCallback uses that config file to decide whether a resource can be reused, so
 * a run that fails before the end leaves no config and is downloaded again next time.
 */
package com.norroro.iadsdk;

import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.network.entity.ItemInfo;
import com.norroro.iadsdk.network.http.HttpCallback;
import com.norroro.iadsdk.network.http.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏资源缓存 SDK 实现逻辑
 */
public class GameResourceManager {
    public static GameResourceManager instance;
    /**
     * 游戏资源版本信息列表（配置文件列表）
     */
    public List<ItemInfo> resources = new ArrayList<>();
    /**
     * 已解压的游戏资源列表
     */
    public Map<String, String> unpackedPaths = new HashMap<>();

    /**
     * 下载游戏资源
     *
     * @param value    版本信息，下载完成后写入配置文件
     * @param url      下载地址
     * @param name     游戏素材名
     * @param fileName 下载文件名
     * @param path     下载路径
     * @param config   配置信息文件路径
     */
    public final void downloadGameResource(String value, final String url, final String name, final String fileName, final String path, final String config) {

        // Runs when the HTTP request finishes, so everything below happens after
        // downloadGameResource has already returned.
        HttpCallback.BytesHttpCallback callback = new HttpCallback.BytesHttpCallback() {

            @Override
            public void onSuccess(byte[] data) {
                try {
                    String dstPath = path + File.separator + fileName;
                    String unzipDst = path + name;
                    File file = new File(path);
                    // Creates the directory, including missing parents, before deleteFileTree is
                    // run on it and the archive is written into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    SdkUtils.deleteFileTree(path);

                    file = new File(dstPath);
                    final FileOutputStream os = new FileOutputStream(file);
                    // The stream is closed in finally even when the write throws, and the
                    // exception then reaches the outer catch.
                    try {
                        os.write(data, 0, data.length);
                        os.flush();
                    } finally {
                        os.close();
                    }
                    // Timestamps around unzipFile are logged so the time spent unpacking can be
                    // seen in debug logs.
                    Long start = System.currentTimeMillis();
                    SdkUtils.log(android.util.Log.DEBUG, "gameResConfig", "开始解压：" + start);
                    SdkUtils.unzipFile(dstPath, unzipDst);
                    Long end = System.currentTimeMillis();
                    SdkUtils.log(android.util.Log.DEBUG, "gameResConfig", "解压结束：" + end + "   耗时：" + (end - start));
                    // Recorded only after unzipFile returns without throwing.
                    unpackedPaths.put(name, path);
                    //下载完成后把版本信息文件写入到文件中
                    ByteArrayInputStream configStream = new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
                    SdkUtils.writeStreamToFile(config, configStream);
                } catch (Exception e) {
                    // Any failure in writing, unpacking or saving the config is logged, and
                    // nothing is retried here.
                    SdkUtils.log(android.util.Log.ERROR, "gameResConfig", e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed download leaves any earlier files and config as they were.
                SdkUtils.log(android.util.Log.ERROR, "gameResConfig", "upDataGameResources failed: " + code + ", message: " + message);
            }
        };

        SdkUtils.log(android.util.Log.DEBUG, "HttpHelper", "HTTP DOWN FILE:" + url);
        // HttpRequest exposes the thread that performs the request, and it is started only when
        // one was created.
        Thread task = new HttpRequest(url, null, callback).thread;
        if (task != null) {
            task.start();
        }
    }
}
