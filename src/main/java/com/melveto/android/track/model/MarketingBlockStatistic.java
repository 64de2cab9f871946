/*
 * Identifies a marketing block by page id and detail id; getKey joins them with an underscore, so
 * page 3 and detail 7 give "3_7".
 */
package com.melveto.android.track.model;

/**
 * @Description 营销板块统计
 */
public class MarketingBlockStatistic extends BaseStatistics {

    private int pageId;
    private int detailId;

    public MarketingBlockStatistic(int pageId, int detailId) {
        this.pageId = pageId;
        this.detailId = detailId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getDetailId() {
        return detailId;
    }

    public String getKey() {
        return pageId + "_" + detailId;
    }
}
