package com.norroro.iadsdk.network.entity;

import java.util.List;

/**
 * One ad platform entry of AdListResponse, with its ad places.
 */
public class PlatformInfo {
    /**
     * 广告平台ID
     */
    public int platformId;
    /**
     * 每日上限
     */
    public int dailyLimit;
    /**
     * 平台侧应用ID
     */
    public String platformAppId;
    /**
     * 平台侧应用名称
     */
    public String platformAppName;
    /**
     * 权重
     */
    public int weight;
    /**
     * 广告位置列表
     */
    public List<PositionInfo> places;
}
