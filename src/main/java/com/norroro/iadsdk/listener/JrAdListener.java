package com.norroro.iadsdk.listener;

/**
 * Callbacks for ad events. Every method gets the ad position it concerns, and the failure
 * callbacks also get an error code. The reward and skip callbacks are for reward videos, and the
 * last two are for splash ads.
 */
public interface JrAdListener {
    /**
     * 广告加载成功
     *
     * @param position 加载的广告位
     */
    void onLoadSuccess(int position);

    /**
     * 广告加载失败
     *
     * @param position 加载的广告位
     * @param code     错误码
     */
    void onLoadFailed(int position, int code);

    /**
     * 广告展示成功
     *
     * @param position 被展示的广告位
     */
    void onShowSuccess(int position);

    /**
     * 广告展示失败
     *
     * @param position 被展示的广告位
     * @param code     错误码
     */
    void onShowFailed(int position, int code);

    /**
     * 广告被点击
     *
     * @param position 被点击的广告位
     */
    void onClicked(int position);

    /**
     * 广告被关闭
     *
     * @param position 被关闭的广告位
     * @param data     携带的参数
     */
    void onClosed(int position, String data);

    /**
     * 激励视频奖励发放
     *
     * @param position 被展示的广告位
     * @param data     携带的参数
     */
    void onRewardVideoReward(int position, String data);

    /**
     * 激励视频被跳过
     *
     * @param position 被展示的广告位
     */
    void onRewardVideoSkipped(int position);

    /**
     * 开屏广告被跳过
     *
     * @param position 被展示的广告位
     */
    void onSplashSkipped(int position);

    /**
     * 开屏广告超时
     *
     * @param position 被展示的广告位
     */
    void onSplashTimeOver(int position);
}
