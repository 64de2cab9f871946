/*
 * Carries a list of oil stations. The getter returns the stored list as is.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.OilStation;

import java.util.List;

public class StationListResponse extends BaseResponse {
    private List<OilStation> oilStationList;

    public List<OilStation> getOilStationList() {
        return oilStationList;
    }
}
