/*
 * Static helpers shared across the ad SDK: JSON parsing of the ad dispatch response and game item
 * lists, building URLs and the server address, zip extraction, file and directory I/O,
 * SharedPreferences access, a reachability ping, and chunked logging. Most helpers catch their own
 * exceptions, report them through logError and return null, false or an empty result instead of
 * throwing; unzipFile and putIfNotZero rethrow unchecked through @SneakyThrows. All logging goes
 * through log, which does nothing unless the global config's showLog flag is on, so logError
 * output depends on that flag too. Server addresses come from the app.server.url system property
 * when it is set, otherwise from the global test flag.
 */
package com.norroro.iadsdk.ad.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.norroro.iadsdk.GlobalConfig;
import com.norroro.iadsdk.network.entity.AdListResponse;
import com.norroro.iadsdk.network.entity.ItemInfo;
import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.norroro.iadsdk.network.entity.PositionInfo;
import com.norroro.iadsdk.network.entity.TerminalInfo;
import com.norroro.iadsdk.network.http.HttpCallback;
import com.norroro.iadsdk.network.http.HttpRequest;
import com.norroro.iadsdk.webview.params.RewardVideoLoadParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    /**
     * 获取url参数value
     */
    public static String getUrlParam(String url, String name) {
        // Returns an empty string, not null, when the parameter is absent or decoding fails.
        String param = "";
        try {
            // The whole URL is decoded before it is split, so an encoded & or = inside a value
            // becomes a separator; e.g. "?a=x%26b%3D1" decodes to "a=x&b=1", and asking for "b"
            // returns "1".
            String url2 = URLDecoder.decode(url, "UTF-8");
            // With no '?', indexOf gives -1 and the whole string is split. The first pair whose
            // key matches exactly wins; e.g. name "id" matches "id=5" but not "uid=5".
            String[] paramArray = url2.substring(url2.indexOf("?") + 1).split("&");
            for (String s : paramArray) {
                if (s.startsWith(name + "=")) {
                    param = s.substring(name.length() + 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 系统属性 app.server.url（如 http://127.0.0.1:8080/）设置时返回去掉末尾 "/" 的地址，否则返回 null
     */
    public static String getServerUrl() {
        String serverUrl = System.getProperty("app.server.url");
        if (isNullOrEmpty(serverUrl)) {
            return null;
        }
        return serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
    }

    public static String buildApiUrl(String uri) {
        String serverUrl = getServerUrl();
        if (serverUrl != null) {
            return serverUrl + uri;
        }
        return GlobalConfig.getInstance().test ? "https://api-test.sdk.example:8005" + uri : "https://api.sdk.example" + uri;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 广告信息响应解析
     */
    public static AdListResponse parseAdConfig(String content) {
        // Returns null when content is not a JSON object. Missing loadingMode, selectMode and
        // timestamp default to 1, 3 and the device clock.
        try {
            AdListResponse response = new AdListResponse();
            JSONObject obj = new JSONObject(content);
            //调度模式
            response.loadingMode = obj.optInt("loadingMode", 1);
            response.selectMode = obj.optInt("selectMode", 3);
            response.timestamp = obj.optLong("timestamp", System.currentTimeMillis());
            // adList is null when platformArgList is missing or empty.
            response.adList = parsePlatformList(obj);
            return response;
        } catch (JSONException e) {
            logError("JsonUtils", null, e);
        }
        return null;
    }

    /**
     * Always returns a list. A failing element ends the loop, so elements parsed before it are
     * kept and it and all later ones are dropped. configJson holds each element's full JSON text.
     */
    public static List<ItemInfo> parseGameInfoList(String json) {
        // A json value that is not an array throws before the loop, and the list is returned
        // empty.
        List<ItemInfo> gameLists = new ArrayList<ItemInfo>();
        try {
            JSONArray jsDatas = new JSONArray(json);
            for (int i = 0; i < jsDatas.length(); i++) {
                JSONObject json1 = jsDatas.getJSONObject(i);
                ItemInfo gameInfo = new ItemInfo();
                // Optional fields keep their ItemInfo defaults when they are absent or JSON null;
                // here the name is read from gameBasePath.
                if (json1.has("gameBasePath") && !json1.isNull("gameBasePath")) {
                    gameInfo.name = json1.getString("gameBasePath");
                }
                // The value is not stored. The call throws when gameAppId is absent or not
                // numeric, which ends the loop as described above.
                json1.getInt("gameAppId");
                if (json1.has("gameResourcesUrl") && !json1.isNull("gameResourcesUrl")) {
                    gameInfo.url = json1.getString("gameResourcesUrl");
                }
                if (json1.has("gameResourcesVersion") && !json1.isNull("gameResourcesVersion")) {
                    gameInfo.resourcesVersion = json1.getInt("gameResourcesVersion");
                }
                gameInfo.configJson = json1.toString();
                gameLists.add(gameInfo);
            }
        } catch (Exception e) {
            logError("JsonUtils", null, e);
        }
        return gameLists;
    }

    /**
     * Returns null if json is not a JSON object. If a later step throws, a partly filled ItemInfo
     * is returned; e.g. with no gameAppId it keeps its name but has no url or version.
     */
    public static ItemInfo parseGameInfo(String json) {
        ItemInfo gameInfo = null;
        try {
            JSONObject jsDatas = new JSONObject(json);
            gameInfo = new ItemInfo();
            // Unlike the list parser, the name is read from gameBaseUrl here, not from
            // gameBasePath.
            if (jsDatas.has("gameBaseUrl") && !jsDatas.isNull("gameBaseUrl")) {
                gameInfo.name = jsDatas.getString("gameBaseUrl");
            }
            jsDatas.getInt("gameAppId");
            if (jsDatas.has("gameResourcesUrl") && !jsDatas.isNull("gameResourcesUrl")) {
                gameInfo.url = jsDatas.getString("gameResourcesUrl");
            }
            if (jsDatas.has("gameResourcesVersion") && !jsDatas.isNull("gameResourcesVersion")) {
                gameInfo.resourcesVersion = jsDatas.getInt("gameResourcesVersion");
            }
            gameInfo.configJson = jsDatas.toString();
        } catch (Exception e) {
            logError("JsonUtils", null, e);
        }
        return gameInfo;
    }

    /**
     * placeId is null when the key is absent; returns null when content is not a JSON object.
     */
    public static RewardVideoLoadParams parseWebViewParams(String content) {
        try {
            RewardVideoLoadParams params = new RewardVideoLoadParams();
            JSONObject obj = new JSONObject(content);
            params.placeId = obj.optString("placeId", null);
            obj.optString("advertUid", "");
            return params;
        } catch (JSONException e) {
            logError("JsonUtils", null, e);
        }
        return null;
    }

    /**
     * Returns null on any failure, including a missing file; the finally block closes the stream
     * on both paths.
     */
    public static byte[] readFileBytes(String path) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return bytes;
        } catch (Exception e) {
            logError("FileUtils", null, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    logError("FileUtils", null, e);
                }
            }
        }
        return null;
    }

    /**
     * 解压文件
     */
    @SneakyThrows
    public static File unzipFile(String zip, String output) {
        // A missing zip throws a checked Exception that @SneakyThrows lets escape undeclared, as
        // do I/O errors during extraction.
        File file = new File(zip);
        if (!file.exists()) {
            throw new Exception(file.getPath() + " not exists");
        }
        ZipFile zipFile;
        // The charset constructor exists only from API level N (24). On those versions entry names
        // are decoded as GBK; older versions use the ZipFile default of UTF-8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            zipFile = new ZipFile(file, Charset.forName("gbk"));
        } else {
            zipFile = new ZipFile(file);
        }
        // The try/finally closes zipFile whether extraction finishes or throws.
        try {
        //创建目的目录
        File desFile = new File(output);
        // File.delete removes only a file or an empty directory, so an existing non-empty output
        // keeps its contents and extracted entries are written over them.
        if (desFile.exists()) {
            desFile.delete();
        }
        desFile.mkdirs();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String zipName = entry.getName();
            // Skips the macOS resource-fork metadata entries.
            if (zipName != null && zipName.contains("__MACOSX/")) {
                continue;
            }
            // Entries whose canonical path would leave desFile, such as "../x", are skipped, so
            // nothing is written outside output.
            if (!isWithinDir(desFile, new File(desFile.getPath() + File.separator + zipName))) {
                continue;
            }
            // Splits on '/', the zip separator. Every part but the last is a parent directory
            // created on the way, and the last is the entry itself; e.g. "a/b/c.txt" creates a and
            // a/b, then writes c.txt.
            String[] arrFileName = zipName.split("\\/");
            int length = arrFileName.length;
            //先创建目的目录
            String strPath = desFile.getAbsolutePath();
            for (int i = 0; i < length; i++) {
                if (i < length - 1) {
                    // strPath adds one level per part and ends with a separator, so separators end
                    // up doubled; File normalizes these.
                    strPath += File.separator + arrFileName[i] + File.separator;
                    File childFile = new File(strPath);
                    if (!childFile.exists() && isWithinDir(desFile, childFile)) {
                        childFile.mkdir();
                    }
                } else {
                    // A name that ends in a separator is a directory entry; e.g. "a/b/" splits
                    // into ["a","b"], so b arrives here as the last part and is created as a
                    // directory.
                    if (!zipName.endsWith(File.separator)) {
                        //文件
                        InputStream in = zipFile.getInputStream(entry);
                        try {
                            int len;
                            // Copies in 8 KB chunks; the nested finally blocks close the output
                            // and then the input, even when a read or write fails.
                            byte[] buffer = new byte[8 * 1024];
                            OutputStream out = new FileOutputStream(new File(desFile.getPath() + File.separator + zipName));
                            try {
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                                out.flush();
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        //文件夹
                        File childFile = new File(desFile.getPath() + File.separator + zipName);
                        if (!childFile.exists()) {
                            childFile.mkdir();
                        }
                    }
                }
            }
        }
        // Returns the output directory itself, not the extracted files.
        return desFile;
        } finally {
            zipFile.close();
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the check. The
     * prefix gets a trailing separator so that a sibling such as /out2 does not count as inside
     * /out.
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }


    /**
     * Uses the app's external files directory when external storage is mounted. It falls back to
     * the internal files directory when storage is not mounted or getExternalFilesDir returns
     * null.
     */
    public static File getStorageDir(Context context) {
        File root = null;
        //检查外存是否挂载
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        return root;
    }

    /**
     * Returns at once: the request runs on the thread that HttpRequest builds, and cb is handed to
     * that request. When that thread is null, nothing is started.
     */
    public static void httpPost(String url, String data, HttpCallback cb) {
        log(Log.DEBUG, "HttpHelper", "HTTP POST:" + url + "  " + data);
        final Thread[] t = {new HttpRequest(url, data, null, cb).thread};
        if (t[0] != null)
            t[0].start();
    }

    /**
     * isDir picks the test: true needs an existing directory, false needs an existing regular
     * file. Anything else, or an exception, gives false.
     */
    public static boolean isFileOrDirectory(String path, boolean isDir) {
        try {
            File file = new File(path);
            return file.exists() && (isDir ? file.isDirectory() : file.isFile());
        } catch (Exception e) {
            logError("FileUtils", null, e);
        }
        return false;
    }

    /**
     * Logs errorMsg and the full stack trace at ERROR level; a null errorMsg prints as "null". If
     * building the trace fails, e.toString() is logged at ASSERT level instead.
     */
    public static void logError(String tag, String errorMsg, Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter printWriter = new PrintWriter(sw);
            e.printStackTrace(printWriter);
            log(Log.ERROR, tag, errorMsg + " " + sw.toString());
        } catch (Exception exception) {
            log(Log.ASSERT, "JrSDK", e.toString());
        }
    }

    /**
     * 打印日志
     */
    public static void log(int priority, String tag, String msg) {
        // Prefixes msg with "[tag.method] " and sends it to logcat under one fixed tag; the
        // caller's tag appears only inside the prefix.
        if (!GlobalConfig.getInstance().showLog) return;

        StringBuilder builder = new StringBuilder();
        builder.append("[").append(tag);
        try {
            // Frame 0 is log and frame 1 is its caller, so frame 2 is the caller's caller; when
            // logError is the caller, this names the method that reported the error.
            String methodName = new Exception().getStackTrace()[2].getMethodName();
            builder.append(".").append(methodName);
        } catch (Exception e) {
            log(Log.ASSERT, "JrSDK", e.toString());
        } finally {
            // The finally block appends the message whether or not the method name was found.
            builder.append("]").append(" ").append(msg);
        }

        long i = 0;
        String logcat = builder.toString();
        // Splits the text into 2000-character pieces, each logged as its own entry, because logcat
        // truncates long entries; e.g. 4500 characters go out as 0–2000, 2000–4000 and 4000–4500.
        long STEP = 2000;
        int strLength = builder.length();
        while (i < strLength) {
            String msgLine;
            if (strLength <= i + STEP) {
                msgLine = logcat.substring((int) i);
            } else {
                msgLine = logcat.substring((int) i, (int) (i + STEP));
            }
            // Any priority outside VERBOSE through ERROR, such as Log.ASSERT, is logged with
            // Log.wtf.
            switch (priority) {
                case Log.VERBOSE: {
                    Log.v("JrSDK", msgLine);
                    break;
                }
                case Log.DEBUG: {
                    Log.d("JrSDK", msgLine);
                    break;
                }
                case Log.INFO: {
                    Log.i("JrSDK", msgLine);
                    break;
                }
                case Log.WARN: {
                    Log.w("JrSDK", msgLine);
                    break;
                }
                case Log.ERROR: {
                    Log.e("JrSDK", msgLine);
                    break;
                }
                default: {
                    Log.wtf("JrSDK", msgLine);
                }
            }
            i += STEP;
        }
    }

    /**
     * Copies is to abPath in 4 KB chunks, creating or truncating the file, and returns false on
     * any failure. Only the output is closed here; the caller still has to close is.
     */
    public static boolean writeStreamToFile(String abPath, InputStream is) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(abPath));
            int len = -1;
            byte[] buf = new byte[4096];
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            logError("FileUtils", null, e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    logError("FileUtils", null, e);
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when platformArgList is missing or empty. Elements that are
     * not objects are skipped, so the result can be shorter than the array.
     */
    public static List<PlatformInfo> parsePlatformList(JSONObject dataJson) {
        JSONArray array = dataJson.optJSONArray("platformArgList");
        if (null == array || array.length() == 0) {
            return null;
        }

        List<PlatformInfo> platformInfos = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }

            PlatformInfo platformInfo = new PlatformInfo();
            // The opt getters turn missing numbers into 0 and missing strings into "".
            platformInfo.platformId = json.optInt("platformId");
            platformInfo.platformAppId = json.optString("platformAppId");
            platformInfo.platformAppName = json.optString("platformAppName");
            //每日上限
            platformInfo.dailyLimit = json.optInt("dailyLimit");
            //权重
            platformInfo.weight = json.optInt("weight");
            //平台侧参数
            json.optString("argJson");
            json.optBoolean("debug");

            JSONArray array2 = json.optJSONArray("placeList");
            // places is null, not empty, when placeList is missing or empty.
            if (null == array2 || array2.length() == 0) {
                platformInfo.places = null;
            } else {
                List<PositionInfo> positionInfos = new ArrayList<>();
                for (int i2 = 0; i2 < array2.length(); ++i2) {
                    JSONObject json2 = array2.optJSONObject(i2);
                    if (json2 == null) {
                        continue;
                    }
                    PositionInfo positionInfo = new PositionInfo();
                    //位置标识
                    positionInfo.placeId = json2.optInt("placeId");
                    //广告平台侧类型
                    positionInfo.placeType = json2.optInt("placeType");
                    //广告平台广告位id
                    positionInfo.platformPlaceId = json2.optString("platformPlaceId");
                    positionInfo.extend = json2.optInt("extend");
                    positionInfos.add(positionInfo);
                }
                platformInfo.places = positionInfos;
            }
            platformInfos.add(platformInfo);
        }
        return platformInfos;
    }

    public static String getSpString(Context context, String key, String defValue) {
        try {
            // All preferences share the file "com.norroro.iadsdk". If reading fails, for example
            // on a ClassCastException from a non-string value, the key is removed and null is
            // returned, not defValue.
            SharedPreferences sp = context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE);
            return sp.getString(key, defValue);
        } catch (Exception e) {
            logError("SPHelper", null, e);
            removeSpKey(context, key);
        }
        return null;
    }

    /**
     * 从preference中移除数据
     */
    public static void removeSpKey(Context context, String key) {
        // Commits synchronously through commitEditor, so when getSpString returns null the bad key
        // is already gone.
        try {
            SharedPreferences sp = context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit().remove(key);
            commitEditor(editor, true);
        } catch (Exception e) {
            logError("SPHelper", null, e);
        }
    }

    /**
     * 提交preference中的数据
     */
    public static void commitEditor(SharedPreferences.Editor editor, boolean commitNow) {
        // commit writes to disk on the calling thread before it returns; apply updates memory at
        // once and writes in the background.
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * 获取网络状态
     */
    public static boolean isNetworkAvailable() {
        // Blocks the calling thread on one ping with a 2-second deadline. Exit code 0 gives true,
        // any other gives false. If ping cannot run or the wait is interrupted, returns true.
        // With app.server.url set, the configured server's host is pinged instead.
        String serverUrl = getServerUrl();
        String host = serverUrl != null ? java.net.URI.create(serverUrl).getHost() : "www.baidu.com";
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -w 2 " + host);
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    public static boolean deleteFileTree(String folderPath) {
        // Returns false if folderPath is missing or is not a directory. Files directly inside are
        // deleted, and subdirectories are emptied recursively and then removed; the folder itself
        // is kept. true means at least one subdirectory was found, not that everything was
        // deleted.
        File folder = new File(folderPath);
        if (!folder.exists()) {
            return false;
        }
        if (!folder.isDirectory()) {
            return false;
        }
        boolean flag = false;
        String[] tempList = folder.list();
        if (tempList != null) {
            for (int i = 0; i < tempList.length; i++) {
                File temp = null;
                // Avoids a doubled separator when folderPath already ends with one.
                if (folderPath.endsWith(File.separator)) {
                    temp = new File(folderPath + tempList[i]);
                } else {
                    temp = new File(folderPath + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    deleteFileTree(folderPath + File.separator + tempList[i]);//先删除文件夹里面的文件夹
                    flag = true;
                    String childPath = folderPath + File.separator + tempList[i];
                    try {
                        deleteFileTree(childPath);
                        String filePath = childPath.toString();
                        java.io.File myFilePath = new java.io.File(filePath);
                        myFilePath.delete(); //删除空文件夹
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Returns null for a null info or when a put fails. The keys are short wire names, e.g.
     * channel is sent as "ch" and model as "device".
     */
    public static JSONObject terminalInfoToJson(TerminalInfo info) {
        JSONObject jsonObject = null;
        if (info != null) {
            try {
                jsonObject = new JSONObject();
                jsonObject
                        .put("appId", info.appId)
                        .put("ch", info.channel) //渠道号
                        .put("appVer", info.systemVersion) //App version
                        .put("sdkVer", info.sdkVersion) //SDK版本
                        .put("brand", info.manufacturer)
                        .put("device", info.model)
                        .put("osVer", info.systemType) //系统版本号
                        .put("network", info.connected) //联网方式
                        .put("uid", info.getUid()) //玩家uid
                ;
            } catch (JSONException e) {
                logError("JsonUtils", null, e);
            }
        }
        return jsonObject;
    }

    /**
     * getString gives each value in string form, so numbers and nested objects become text. A
     * failure stops the copy, and the pairs read so far are returned.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = json.getString(key);
                hashMap.put(key, value);
            }
        } catch (JSONException e) {
            logError("JsonUtils", null, e);
        }
        return hashMap;
    }

    /**
     * 游戏页面附加请求头，X5WebView 加载地址时带上
     */
    public static Map<String, String> webHeads;

    /**
     * webHeads stays null until this is called and is then replaced by a new map built from heads,
     * so later changes to the JSONObject do not show up in it.
     */
    public static void setWebHeads(JSONObject heads) {
        webHeads = jsonToMap(heads);
    }

    @SneakyThrows
    public static void putIfNotZero(JSONObject jsonObject, String key, Integer value) {
        // Leaves the key out for both null and 0. A JSONException from put escapes unchecked
        // through @SneakyThrows.
        if (value != null && value != 0) {
            jsonObject.put(key, value);
        }
    }
}
