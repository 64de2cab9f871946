// Stand-in for the Tencent X5 SDK entry point (com.tencent.smtt.sdk.QbSdk), as X5 runs without its core:
// nothing is downloaded, the init reports that no X5 core is used, so web pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class QbSdk {

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        // false: no X5 core, the system WebView is used
        callback.onViewInitFinished(false);
    }

    /**
     * The process name: /proc/self/cmdline up to its first NUL; null when it can't be read.
     */
    public static String getCurrentProcessName(Context context) {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            ByteArrayOutputStream name = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) > 0) {
                name.write(b);
            }
            return new String(name.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
