/*
 * Carries a city name string, stored as passed, even when it is null.
 */
package com.melveto.android.api.request;

public class StationListRequest extends BaseRequest {
    private String cityName;

    public StationListRequest(String cityName){
        this.cityName = cityName;
    }
}
