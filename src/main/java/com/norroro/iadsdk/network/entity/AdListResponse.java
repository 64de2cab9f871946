package com.norroro.iadsdk.network.entity;

import java.util.List;

/**
 * The ad platform list with its loading and select modes, and the inherited timestamp.
 */
public class AdListResponse extends TimestampEntity {
    /**
     * 广告列表
     */
    public List<PlatformInfo> adList;
    /**
     * 加载模式
     */
    public int loadingMode;
    /**
     * 选择模式
     */
    public int selectMode;
}
