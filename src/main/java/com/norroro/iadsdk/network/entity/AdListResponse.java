package com.norroro.iadsdk.network.entity;

import java.util.List;

/**
 * One page of the ad list, with the inherited timestamp.
 */
public class AdListResponse extends TimestampEntity {
    /**
     * 广告列表
     */
    public List<PlatformInfo> adList;
    /**
     * 当前页码
     */
    public int pageIndex;
    /**
     * 总页码
     */
    public int pageCount;
}
