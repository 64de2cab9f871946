package com.norroro.iadsdk.ad.listener;

import com.norroro.iadsdk.ad.platform.AdPlatform;

/**
 * 闪屏广告平台的回调监听，由 JrAdSplash 内部实现
 */
public interface SplashListener {
    /**
     * 平台加载失败
     */
    void onPlatformFailed(AdPlatform platform);
}
