/*
 * Adds an activity id to the commission-order values. The superclass constructor runs first and
 * stores the token, material, page and container values.
 */
package com.melveto.android.api.request;

public class ActivityCommissionOrderRequest extends CommissionOrderRequest {
    private int activityId;

    public ActivityCommissionOrderRequest(String accessToken, int activityId, long materialsId, int pageId, int containerType, int containerId){
        super(accessToken, materialsId, pageId, containerType, containerId);
        this.activityId = activityId;
    }
}
