/*
 * Carries a page id, set by its single constructor.
 */
package com.melveto.android.api.request;

public class PrivilegeListRequest extends BaseRequest {
    private int pageId;

    public PrivilegeListRequest(int pageId){
        this.pageId = pageId;
    }
}
