/*
 * Holds the placeId of the rewarded video to load.
 */
package com.norroro.iadsdk.webview.params;

/**
 * 加载激励视频：广告位 placeId
 */
public class RewardVideoLoadParams {
    public String placeId;
}
