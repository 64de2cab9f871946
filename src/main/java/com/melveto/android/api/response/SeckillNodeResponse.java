/*
 * Carries a list of seckill nodes, returned by the getter as stored.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.SeckillNode;

import java.util.List;

public class SeckillNodeResponse extends BaseResponse {
    private List<SeckillNode> nodeList;

    public List<SeckillNode> getNodeList() {
        return nodeList;
    }
}
