package com.melveto.android.api.request;

/**
 * Base for ActivityCommissionOrderRequest. materialsId is a long, while page and container ids are
 * ints.
 */
public class CommissionOrderRequest extends BaseRequest {
    private String accessToken;
    private long materialsId;

    private int pageId;
    private int containerType;
    private int containerId;

    /**
     *
     * @param accessToken accessToken
     * @param materialsId 素材Id
     * @param pageId 页面Id
     * @param containerType 容器类型
     * @param containerId 容器id
     */
    public CommissionOrderRequest(String accessToken, long materialsId, int pageId, int containerType, int containerId){
        this.accessToken = accessToken;
        this.materialsId = materialsId;
        this.pageId = pageId;
        this.containerType = containerType;
        this.containerId = containerId;
    }
}
