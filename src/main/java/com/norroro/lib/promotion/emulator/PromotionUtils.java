/*
 * Static helpers for the SDK: reading Android system properties, choosing the server base URL,
 * parsing server JSON replies, sending POST requests with device-identifying headers, turning
 * terminal and device info into JSON, running shell commands, logging, and reading or writing one
 * private SharedPreferences file. Logging sits under most of the other helpers: logException
 * formats a stack trace and hands it to log, which does nothing unless GlobalConfig's logEnabled
 * flag is set. GlobalConfig must already hold a terminalInfo before postRequest is called. The
 * preference getters and setters all use the same file name. A failed read removes the bad key
 * through removeKey, which always writes synchronously via commitEditor.
 */
package com.norroro.lib.promotion.emulator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norroro.lib.promotion.GlobalConfig;
import com.norroro.lib.promotion.network.CodeMessage;
import com.norroro.lib.promotion.network.DeviceInfo;
import com.norroro.lib.promotion.network.TerminalInfo;
import com.norroro.lib.promotion.network.http.HttpCallback;
import com.norroro.lib.promotion.network.http.HttpPoster;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils class for the Promotion processing
 */
public class PromotionUtils {

    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection because it is
     * not public API. Every failure is swallowed, from a missing class to a denied call, and an
     * empty value is turned into null. Callers therefore get null both for an unset key and for an
     * error.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static String getSystemProperty(String key) {
        String property = null;
        try {
            @SuppressLint("PrivateApi") Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method get = spClass.getMethod("get", String.class);
            Object res = get.invoke(null, key);
            if (res != null) {
                property = (String) res;
            }
        } catch (Throwable ignored) {
        }
        return !TextUtils.isEmpty(property) ? property : null;
    }

    /**
     * The JVM property read here through System.getProperty, not an Android system property, takes
     * priority over the test or production choice in GlobalConfig. One trailing slash is cut from
     * it so that joining it with an apiPath that starts with a slash gives a single slash.
     */
    public static String buildUrl(String apiPath) {
        StringBuilder urlBuilder = new StringBuilder();
        // app.server.url (e.g. http://127.0.0.1:8080/) points the SDK at another server; apiPath starts with "/"
        String serverUrl = System.getProperty("app.server.url");
        if (!isEmpty(serverUrl)) {
            urlBuilder.append(serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl).append(apiPath);
        } else if (GlobalConfig.getInstance().isTest) {
            urlBuilder.append("http://api.test.example").append(apiPath);
        } else {
            urlBuilder.append("https://api.example").append(apiPath);
        }
        return urlBuilder.toString();
    }

    /**
     * 字符串判空
     *
     * @param text 需要判空的文本
     * @return 是否为空
     */
    public static boolean isEmpty(String text) {
        // Only null and the zero-length string count as empty; a string of spaces such as " "
        // returns false.
        return text == null || text.length() == 0;
    }

    /**
     * 解析服务端返回的数据
     *
     * @param response response
     * @return CodeMessage
     */
    public static CodeMessage parseResponse(String response) {
        // The reply's integer "code" goes to result.code, defaulting to 0, and its "data" value
        // goes to result.message as a string, defaulting to "". optString turns a nested object
        // under "data" into its JSON text. On malformed JSON the error is logged, and the
        // CodeMessage comes back with whatever its constructor set.
        CodeMessage result = new CodeMessage();
        try {
            JSONObject jsonObject = new JSONObject(response);
            long timestamp = jsonObject.optLong("timestamp", System.currentTimeMillis());
            jsonObject.optString("message", "");
            result.code = jsonObject.optInt("code", 0);
            result.message = jsonObject.optString("data", "");
        } catch (JSONException e) {
            PromotionUtils.logException("JsonUtils", null, e);
        }
        return result;
    }

    /**
     * 保存String类型到SharedPreferences,异步
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static void saveString(Context context, String key, String value) {
        // Uses apply, so the new value is visible in memory at once but reaches disk
        // asynchronously. Use putString with sync true when the write must be on disk before the
        // call returns.
        commitEditor(context.getSharedPreferences("com.norroro.lib.promotion", Context.MODE_PRIVATE).edit().putString(key, value), false);
    }

    /**
     * 发送HTTP POST请求
     *
     * @param url      地址
     * @param jsonBody 参数
     * @param callback 回调
     */
    public static void postRequest(String url, String jsonBody, HttpCallback callback) {
        // headers
        Map<String, String> headers = new HashMap<>();
        // Each terminal field travels as its own TerminalInfo-* header. terminalInfo must already
        // be set on GlobalConfig; otherwise this line throws a NullPointerException before any
        // request is made.
        TerminalInfo terminalInfo = GlobalConfig.getInstance().terminalInfo;
        headers.put("TerminalInfo-ch", terminalInfo.getChannelId());
        headers.put("TerminalInfo-appId", terminalInfo.getAppId());
        headers.put("TerminalInfo-appVer", String.valueOf(terminalInfo.getAppVer()));
        headers.put("TerminalInfo-brand", terminalInfo.getBrand());
        headers.put("TerminalInfo-device", terminalInfo.getDevice());
        headers.put("TerminalInfo-osVer", terminalInfo.getOsVer());
        headers.put("TerminalInfo-network", String.valueOf(terminalInfo.getNetwork()));
        headers.put("TerminalInfo-ua", terminalInfo.getUa());
        headers.put("TerminalInfo-uid", terminalInfo.getUid());
        headers.put("TerminalInfo-sdkVer", String.valueOf(terminalInfo.getSdkVer()));
        headers.put("TerminalInfo-oaid", terminalInfo.getOaId());
        headers.put("TerminalInfo-androidId", terminalInfo.getAndroidId());
        headers.put("TerminalInfo-mac", terminalInfo.getMac());
        headers.put("TerminalInfo-imei", terminalInfo.getImei());
        headers.put("TerminalInfo-imsi", terminalInfo.getImsi());
        // Platform is always sent as the constant 1, not read from terminalInfo.
        headers.put("TerminalInfo-platform", String.valueOf(1));
        // The URL and the full body are logged at debug level, and only reach logcat when logging
        // is enabled.
        PromotionUtils.log(Log.DEBUG, "HttpHelper", "HTTP POST:" + url + "  " + jsonBody);
        // HttpPoster supplies the worker thread that carries the request. This method only starts
        // that thread and returns without waiting for it. When worker is null, nothing is started
        // here.
        Thread thread = new HttpPoster(url, jsonBody, headers, callback).worker;
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * 终端信息转JSON
     *
     * @param info info
     * @return JSONObject
     */
    public static JSONObject terminalInfoToJson(TerminalInfo info) {
        // Returns null for a null info. Otherwise it builds a flat object of terminal fields, with
        // the device environment nested under "environment". putOpt leaves that key out when
        // deviceInfoToJson yields null, and org.json's put drops any key whose value is null. If a
        // put throws, the exception is logged and the partly filled object is still returned.
        JSONObject json = null;
        if (null != info) {
            try {
                json = new JSONObject();
                json.put("appId", info.getAppId())
                        .put("ch", info.getChannelId())
                        .put("appVer", info.getAppVer())
                        .put("sdkVer", info.getSdkVer())
                        .put("brand", info.getBrand())
                        .put("device", info.getDevice())
                        .put("osVer", info.getOsVer())
                        .put("network", info.getNetwork())
                        .put("uid", info.getUid())
                        .put("mac", info.getMac())
                        .put("imei", info.getImei())
                        .put("imsi", info.getImsi())
                        .put("oaid", info.getOaId())
                        .put("androidId", info.getAndroidId())
                        .put("ua", info.getUa())
                        .putOpt("environment", deviceInfoToJson(info.getEnvironmentInfo()));
            } catch (JSONException e) {
                PromotionUtils.logException("JsonUtils", null, e);
            }
        }
        return json;
    }

    /**
     * 检查文件/文件夹是否存在
     *
     * @param filePath      文件路径
     * @param checkIsFolder 是否校验为文件夹操作 true-校验为文件夹,false-校验为文件
     */
    public static boolean checkFile(String filePath, boolean checkIsFolder) {
        // A path that does not exist gives false without any type check. A null path makes the
        // File constructor throw; that exception is caught, logged, and also gives false.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                //校验文件存在后,再校验文件和文件夹属性
                return checkIsFolder ? file.isDirectory() : file.isFile();
            } else {
                return false;
            }
        } catch (Exception e) {
            logException("FileUtils", null, e);
            return false;
        }
    }

    /**
     * SDK用于记录所有异常信息的
     *
     * @param tag  标签
     * @param msg  信息
     * @param tr   异常
     */
    public static void logException(String tag, String msg, Throwable tr) {
        // msg is concatenated as it is, so a null msg shows up as the text "null" before the stack
        // trace. If tr is null, printStackTrace throws, and the catch logs that error at assert
        // level instead.
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            PromotionUtils.log(Log.ERROR, tag, msg + " " + sw.toString());
        } catch (Exception e) {
            PromotionUtils.log(Log.ASSERT, "JrPtSDK", e.toString());
        }
    }

    /**
     * 设备信息转JSON
     *
     * @param info info
     * @return JSONObject
     */
    public static JSONObject deviceInfoToJson(DeviceInfo info) {
        // Follows the same rules as terminalInfoToJson. A null info gives null; otherwise the
        // device fields are copied flat, and a failed put is logged while the partial object is
        // returned.
        JSONObject json = null;
        if (null != info) {
            try {
                json = new JSONObject();
                json.put("hardware", info.hardware)
                        .put("fingerprint", info.fingerprint)
                        .put("flavor", info.flavor)
                        .put("model", info.model)
                        .put("manufacturer", info.manufacturer)
                        .put("board", info.board)
                        .put("baseband", info.baseband)
                        .put("qemu", info.qemu)
                        .put("cpuBrand", info.cpuBrand)
                        .put("cpuAbis", info.cpuAbis)
                        .put("isRoot", info.isRoot);
            } catch (JSONException e) {
                PromotionUtils.logException("JsonUtils", null, e);
            }
        }
        return json;
    }

    /**
     * 执行shell命令, 返回执行的结果
     */
    public static ExecResult execCommand(String command, boolean isRooted, boolean needResultMsg) {
        // Starts su when isRooted is true and sh otherwise, then feeds the command and an exit
        // line to the shell's stdin. result stays -1 if anything throws before waitFor returns,
        // for example when su does not exist. When needResultMsg is false, both message fields in
        // the ExecResult are null. When it is true, lines are joined without separators, so output
        // "a\nb" comes back as "ab".
        int result = -1;
        DataOutputStream dos = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        Process process = null;
        try {
            String[] commands = new String[]{command};
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            dos = new DataOutputStream(process.getOutputStream());
            for (String command1 : commands) {
                // A null command writes nothing, so the shell receives only the exit line and
                // ends.
                if (command1 != null) {
                    // getBytes uses the platform default charset, while the output below is
                    // decoded as UTF-8.
                    dos.write(command1.getBytes());
                    dos.writeBytes("\n");
                    dos.flush();
                }
            }
            // The stdin stream is closed only in finally, after waitFor. Without this exit line
            // the shell would keep waiting for more input, and waitFor would block.
            dos.writeBytes("exit\n");
            dos.flush();
            // Output is read before waiting for the exit, stderr on its own thread, so a child that
            // fills either pipe is not left blocked.
            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
                final BufferedReader errorReader = errorResult;
                final StringBuilder errorLines = errorMsg;
                Thread errorDrain = new Thread(() -> {
                    try {
                        String line;
                        while ((line = errorReader.readLine()) != null) {
                            errorLines.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
                errorDrain.start();
                String s;
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                }
                // Joining before waitFor ensures errorMsg holds every stderr line before the
                // result is built from it.
                errorDrain.join();
            }
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including after a
            // failure. If one close throws, the closes after it are skipped, but destroy still
            // runs.
            try {
                if (dos != null) {
                    dos.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return new ExecResult(result,successMsg==null?null:successMsg.toString(), errorMsg==null?null:errorMsg.toString());
    }

    /**
     * 打印log
     *
     * @param level   level
     * @param tag     tag
     * @param message message
     */
    public static void log(int level, String tag, String message) {
        // Every log call is dropped here when GlobalConfig's logEnabled is false, so callers can
        // log without checking the flag themselves.
        if (!GlobalConfig.getInstance().logEnabled) {
            return;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(tag);
        try {
            // Frame 0 is log itself and frame 1 is its caller, so elements[2] is the method one
            // level above the caller. When log is called through logException, that is the method
            // that reported the error. If the lookup throws, the catch logs that error, and
            // finally still appends the message.
            StackTraceElement[] elements = new Exception().getStackTrace();
            sb.append(".").append(elements[2].getMethodName());
        } catch (Exception e) {
            PromotionUtils.log(Log.ASSERT, "JrPtSDK", e.toString());
        } finally {
            sb.append("]").append(" ").append(message);
        }

        message = sb.toString();

        // logcat truncates long lines, so print in chunks
        final int max = 2000;
        // Each chunk holds at most 2000 characters. For example, a 4500-character message goes out
        // as three calls covering 0–2000, 2000–4000 and 4000–4500.
        final int strLength = message.length();
        int start = 0;
        while (start < strLength) {
            final String sub;
            if (message.length() <= start + max) {
                sub = message.substring(start);
            } else {
                sub = message.substring(start, start + max);
            }
            start += max;
            // Levels map onto the matching android.util.Log call, and Log.ASSERT or any unknown
            // level goes to Log.wtf. Every chunk uses the same fixed logcat tag; the tag argument
            // only appears inside the bracketed prefix.
            switch (level) {
                case Log.INFO:
                    Log.i("JrPtSDK", sub);
                    break;
                case Log.DEBUG:
                    Log.d("JrPtSDK", sub);
                    break;
                case Log.VERBOSE:
                    Log.v("JrPtSDK", sub);
                    break;
                case Log.WARN:
                    Log.w("JrPtSDK", sub);
                    break;
                case Log.ERROR:
                    Log.e("JrPtSDK", sub);
                    break;
                default:
                    Log.wtf("JrPtSDK", sub);
            }
        }
    }

    ///////////////////////////////////////////  SPHelper

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Any read failure removes the key synchronously and returns defaultValue. For example, a
        // stored value of another type makes getBoolean throw ClassCastException.
        boolean value = defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences("com.norroro.lib.promotion", Context.MODE_PRIVATE);
            return sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            logException("SPHelper", null, e);
            removeKey(context, key);
        }

        return value;
    }

    /**
     * 获取SharedPreferences中的String类型数据
     *
     * @param context  context
     * @param key      key
     * @param defValue defValue
     * @return {@link String}
     */
    public static String getString(Context context, String key, String defValue) {
        // A failed read returns null rather than defValue, after the key has been removed.
        try {
            // All helpers share the private file "com.norroro.lib.promotion".
            SharedPreferences sp = context.getSharedPreferences("com.norroro.lib.promotion", Context.MODE_PRIVATE);
            return sp.getString(key, defValue);
        } catch (Exception e) {
            logException("SPHelper", null, e);
            removeKey(context, key);
        }

        return null;
    }

    /**
     * 保存数据到SharedPreferences
     *
     * @param context context
     * @param key     key
     * @param value   value
     * @param sync    sync
     */
    public static void putBoolean(Context context, String key, boolean value, boolean sync) {
        // With sync true the write uses commit and blocks until the file is written. With sync
        // false it uses apply, which returns at once.
        commitEditor(context.getSharedPreferences("com.norroro.lib.promotion", Context.MODE_PRIVATE).edit().putBoolean(key, value), sync);
    }

    /**
     * 保存数据到SharedPreferences
     *
     * @param context context
     * @param key     key
     * @param value   value
     * @param sync    sync
     */
    public static void putString(Context context, String key, String value, boolean sync) {
        // Follows the same sync rule as putBoolean, for string values. A null value removes the
        // key, as SharedPreferences.Editor.putString defines.
        commitEditor(context.getSharedPreferences("com.norroro.lib.promotion", Context.MODE_PRIVATE).edit().putString(key, value), sync);
    }

    /**
     * 删除SharedPreferences中指定的key
     *
     * @param context context
     * @param key     key
     */
    public static void removeKey(Context context, String key) {
        // remove可能抛异常
        try {
            // Always commits synchronously, so the bad value is off disk before the getters return
            // their fallback.
            commitEditor(context.getSharedPreferences("com.norroro.lib.promotion", Context.MODE_PRIVATE).edit().remove(key), true);
        } catch (Exception e) {
            logException("SPHelper", null, e);
        }
    }

    /**
     * 提交Editor的内容
     *
     * @param editor editor
     * @param sync   sync
     */
    public static void commitEditor(SharedPreferences.Editor editor, boolean sync) {
        // commit returns whether the write succeeded, and that result is not used here; apply
        // reports nothing.
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

}
