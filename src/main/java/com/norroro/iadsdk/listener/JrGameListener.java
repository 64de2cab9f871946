/*
 * Callbacks for a game session: launch success, launch failure with an error code, and game exit,
 * plus rewarded-video show, click, close and reward events that carry the game id and ad id
 * strings.
 */
package com.norroro.iadsdk.listener;

public interface JrGameListener {
    /**
     * 游戏启动成功
     */
    void onLaunchSuccess();

    /**
     * 游戏启动失败
     *
     * @param code 错误码
     */
    void onLaunchFail(int code);

    /**
     * 退出游戏
     */
    void onGameExit();

    /**
     * 展示激励视频广告
     */
    void onShowRewardVideo(String gameId, String adId);

    /**
     * 激励视频广告被点击
     */
    void onRewardVideoClicked(String gameId, String adId);

    /**
     * 激励视频广告被关闭
     */
    void onRewardVideoClosed(String gameId, String adId);

    /**
     * 激励视频广告奖励发放
     */
    void onRewardVideoReward(String gameId, String adId);
}
