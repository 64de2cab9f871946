/*
 * Holds the placeId of the rewarded video to show.
 */
package com.norroro.iadsdk.webview.params;

/**
 * 展示激励视频：广告位 placeId
 */
public class RewardVideoShowParams {
    public String placeId;
}
