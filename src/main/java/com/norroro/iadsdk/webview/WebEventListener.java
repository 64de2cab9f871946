package com.norroro.iadsdk.webview;

import com.norroro.iadsdk.webview.params.BarStyleParams;
import com.norroro.iadsdk.webview.params.OpenUrlParams;
import com.norroro.iadsdk.webview.params.RewardVideoLoadParams;
import com.norroro.iadsdk.webview.params.RewardVideoShowParams;

/**
 * 游戏页面通过 JsBridge 发起的事件，由 WebActivity 实现
 */
public interface WebEventListener {
    /**
     * 隐藏或显示工具栏
     */
    void setToolbarHidden(boolean hidden);

    /**
     * 设置工具栏样式
     */
    void applyBarStyle(BarStyleParams params);

    /**
     * 新开页面
     */
    void openUrl(OpenUrlParams params);

    /**
     * 加载激励视频
     */
    void loadRewardVideo(RewardVideoLoadParams params);

    /**
     * 展示激励视频
     */
    void showRewardVideo(RewardVideoShowParams params);

    /**
     * 退出游戏
     */
    void onGameExit();

    /**
     * 页面桥接就绪
     */
    void onBridgeReady();

    /**
     * 页面发来的消息
     */
    void onBridgeMessage(String content);
}
