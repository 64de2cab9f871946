/*
 * Carries a node id, an int stored by the constructor.
 */
package com.melveto.android.api.request;

public class SeckillGoodsRequest extends BaseRequest {
    private int nodeId;

    public SeckillGoodsRequest(int nodeId){
        this.nodeId = nodeId;
    }
}
