package com.norroro.iadsdk.ad.listener;

import com.norroro.iadsdk.ad.platform.AdPlatform;

/**
 * 激励视频广告平台的回调监听，由 JrAdRewardVideo 内部实现
 */
public interface RewardVideoListener {
    /**
     * 平台加载失败
     *
     * @param canRetry         是否可重试
     * @param maxCanRetryCount 最多重试次数
     */
    void onLoadFailed(AdPlatform platform, boolean canRetry, int maxCanRetryCount);

    /**
     * 视频被跳过
     */
    void onSkipped();
}
