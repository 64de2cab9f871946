package com.norroro.iadsdk.ad.listener;

/**
 * banner 广告平台的回调监听，由 JrAdBanner 内部实现
 */
public interface BannerListener {
}
