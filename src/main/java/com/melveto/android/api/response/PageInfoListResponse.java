/*
 * Carries a list of page info objects, returned by the getter as stored.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PageInfo;

import java.util.List;

public class PageInfoListResponse extends BaseResponse {
    private List<PageInfo> pageInfoList;

    public List<PageInfo> getPageInfoList() {
        return pageInfoList;
    }
}
