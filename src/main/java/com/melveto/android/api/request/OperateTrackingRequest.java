/*
 * Wraps a list of StatisticsCount entries. The constructor keeps the caller's list reference
 * rather than a copy.
 */
package com.melveto.android.api.request;

import com.melveto.android.api.model.StatisticsCount;

import java.util.List;

public class OperateTrackingRequest extends BaseRequest {
    private List<StatisticsCount> operateStatisticsList;

    public OperateTrackingRequest(List<StatisticsCount> operateStatisticsList){
        this.operateStatisticsList = operateStatisticsList;
    }
}
