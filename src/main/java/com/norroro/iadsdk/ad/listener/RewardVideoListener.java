package com.norroro.iadsdk.ad.listener;

/**
 * 激励视频广告平台的回调监听，由 JrAdRewardVideo 内部实现
 */
public interface RewardVideoListener {
}
