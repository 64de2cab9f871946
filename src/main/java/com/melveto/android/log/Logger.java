/*
 * Logging facade over android.util.Log that writes every message under one fixed tag and only when
 * AppConfig's showLog flag is on. The public level methods all funnel into a private formatter.
 * That formatter prefixes the caller's tag and method name, splits the text into chunks of at most
 * 2000 characters, and passes each chunk to a level switch that picks the matching Log call.
 */
package com.melveto.android.log;

import android.util.Log;

import com.melveto.android.config.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @desc log
 */
public class Logger {
    private static final String TAG = "SuperCard";
    private static final int LOG_MAX_LENGTH = 2000;

    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    /**
     * Renders the throwable's full stack trace as text and logs it at ERROR. If that fails, it
     * falls back to the throwable's toString at ASSERT level under the fixed tag.
     */
    public static void e(String tag, Throwable tr) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            log(Log.ERROR, tag, sw.toString());
        } catch (Exception e) {
            log(Log.ASSERT, TAG, tr.toString());
        }
    }

    private static void log(int level, String tag, String message) {
        if (!AppConfig.getInstance().showLog()) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        msg.append("[").append(tag);
        try {
            // In a fresh stack trace, index 0 is this log method and index 1 is the public level
            // method (v, d, i, w or e). Index 2 is therefore the code that called Logger, and its
            // method name goes into the prefix.
            String methodName = new Exception()
                    .getStackTrace()[2]
                    .getMethodName();
            msg.append(".").append(methodName);
        } catch (Exception e) {
            log(Log.ASSERT, TAG, e.toString());
        } finally {
            // The finally block runs even when the method name could not be read, so the output is
            // either "[tag.method] message" or "[tag] message".
            msg.append("]").append(" ").append(message);
        }

        message = msg.toString();
        int length = message.length();

        // 分段输出，避免超出单条日志长度限制
        int pos = 0;
        while (pos < length) {
            // Example: a 4500-character message is printed as three chunks, 0–1999, 2000–3999 and
            // then 4000–4499. The last chunk is the remainder taken with substring(pos).
            log(level, message.length() <= pos + LOG_MAX_LENGTH ?
                    message.substring(pos)
                    : message.substring(pos, pos + LOG_MAX_LENGTH));
            pos += LOG_MAX_LENGTH;
        }
    }

    private static void log(int level, String message) {
        switch (level) {
            case Log.DEBUG:
                Log.d(TAG, message);
                break;
            case Log.INFO:
                Log.i(TAG, message);
                break;
            case Log.WARN:
                Log.w(TAG, message);
                break;
            case Log.ERROR:
                Log.e(TAG, message);
                break;
            case Log.VERBOSE:
                Log.v(TAG, message);
                break;
            // Any other level, including the ASSERT used by the fallbacks above, goes to Log.wtf.
            default:
                Log.wtf(TAG, message);
                break;
        }
    }
}
