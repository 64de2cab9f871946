package com.norroro.iadsdk.network.entity;

import java.util.List;

/**
 * One ad platform entry of AdListResponse, with its reward positions.
 */
public class PlatformInfo {
    /**
     * 广告平台ID
     */
    public int id;
    /**
     * 广告类型
     */
    public int type;
    /**
     * 广告标题
     */
    public String title;
    /**
     * 广告描述
     */
    public String desc;
    /**
     * 数量
     */
    public int count;
    /**
     * 用户奖励
     */
    public List<PositionInfo> rewards;
}
