/*
 * Identifies one privilege by page id, container type, container id and recharge brand id, all
 * fixed at construction, plus a view value that only setView changes.
 */
package com.melveto.android.track.model;

/**
 * @Description  特权中心特权统计
 */
public class PrivilegeStatistic extends BaseStatistics {

    private int pageId;
    private int containerType;
    private int containerId;
    private long rechargeBrandId;
    private int view;

    public PrivilegeStatistic(int pageId, int containerType, int containerId, long rechargeBrandId) {
        this.pageId = pageId;
        this.containerType = containerType;
        this.containerId = containerId;
        this.rechargeBrandId = rechargeBrandId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getContainerType() {
        return containerType;
    }

    public int getContainerId() {
        return containerId;
    }

    public long getRechargeBrandId() {
        return rechargeBrandId;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    /**
     * Joins the four ids in constructor order with underscores, so 1, 2, 5 and 300 give
     * "1_2_5_300"; view is not part of the key.
     */
    public String getKey() {
        return pageId + "_" + containerType + "_" + containerId + "_" + rechargeBrandId;
    }
}
