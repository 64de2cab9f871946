/*
 * Identifies one material inside a marketing block by page id, container type, container id and
 * material id, all fixed at construction, plus a view value that only setView changes.
 */
package com.melveto.android.track.model;

/**
 * @Description 营销版块中素材统计
 */
public class MaterialStatistic extends BaseStatistics {

    private int pageId;
    private int containerType;
    private int containerId;
    private long materialsId;
    private int view;

    public MaterialStatistic(int pageId, int containerType, int containerId, long materialsId) {
        this.pageId = pageId;
        this.containerType = containerType;
        this.containerId = containerId;
        this.materialsId = materialsId;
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

    public long getMaterialsId() {
        return materialsId;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    /**
     * Joins the four ids in constructor order with underscores, so 2, 1, 9 and 100 give
     * "2_1_9_100"; view is not part of the key.
     */
    public String getKey() {
        return pageId + "_" + containerType + "_" + containerId + "_" + materialsId;
    }
}
