/*
 * Carries a page id, the only field its constructor sets.
 */
package com.melveto.android.api.request;

public class MarketingBlockRequest extends BaseRequest {
    private int pageId;

    public MarketingBlockRequest(int pageId){
        this.pageId = pageId;
    }
}
