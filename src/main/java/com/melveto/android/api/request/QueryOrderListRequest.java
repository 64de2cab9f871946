/*
 * Carries an access token, year-month string, page size, page index, gather status and a list of
 * source strings. The constructor keeps the caller's list reference and checks none of the values.
 */
package com.melveto.android.api.request;

import java.util.List;

public class QueryOrderListRequest extends BaseRequest {

    public QueryOrderListRequest(String accessToken, String yearMonth, int pageSize, int pageIndex, int orderGatherStatus, List<String> orderSourceList) {
        this.accessToken = accessToken;
        this.yearMonth = yearMonth;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.orderGatherStatus = orderGatherStatus;
        this.orderSourceList = orderSourceList;
    }

    private String accessToken;
    private String yearMonth;
    private int pageSize;
    private int pageIndex;
    private int orderGatherStatus;
    private List<String> orderSourceList;
}
