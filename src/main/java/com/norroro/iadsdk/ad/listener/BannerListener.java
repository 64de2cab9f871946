package com.norroro.iadsdk.ad.listener;

import com.norroro.iadsdk.ad.platform.AdPlatform;

/**
 * banner 广告平台的回调监听，由 JrAdBanner 内部实现
 */
public interface BannerListener {
    /**
     * 平台加载失败
     */
    void onPlatformFailed(AdPlatform platform);

    /**
     * 平台展示失败
     */
    void onShowFailed();
}
