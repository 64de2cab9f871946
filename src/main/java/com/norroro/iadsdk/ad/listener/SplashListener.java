package com.norroro.iadsdk.ad.listener;

/**
 * 闪屏广告平台的回调监听，由 JrAdSplash 内部实现
 */
public interface SplashListener {
}
