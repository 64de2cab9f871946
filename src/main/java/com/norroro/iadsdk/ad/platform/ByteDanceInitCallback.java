/*
 * Receives the result of TTAdSdk initialization and writes one debug log line, for success or for
 * failure with the SDK's code and message.
 */
package com.norroro.iadsdk.ad.platform;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class ByteDanceInitCallback implements TTAdSdk.InitCallback {
    @Override
    public void success() {
        SdkUtils.log(Log.DEBUG, "AdPlatformUtils", "Init Bytedance AD SDK success ");
    }

    @Override
    public void fail(int code, String msg) {
        SdkUtils.log(Log.DEBUG, "AdPlatformUtils", "Init Bytedance AD SDK fail " + code+"，"+msg);
    }
}
