/*
 * Wraps a list of CommonStatistic entries. The constructor keeps the caller's list reference, so
 * later changes to that list show here.
 */
package com.melveto.android.api.request;

import com.melveto.android.track.model.CommonStatistic;

import java.util.List;

public class CommonTrackingRequest extends BaseRequest {
    private List<CommonStatistic> commonStatisticsList;

    public CommonTrackingRequest(List<CommonStatistic> commonStatisticsList){
        this.commonStatisticsList = commonStatisticsList;
    }
}
