// Stand-in for AMap's location result (com.amap.api.location.AMapLocation): the device's position with the city
// found for it, or an error code and message when no position could be had (the city is then empty).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city = "";
    private String cityCode = "";
    private int errorCode = 0;
    private String errorInfo = "success";

    AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    /** The SDK's city code is its own telephone area code, which Android's address has no field for. */
    public String getCityCode() {
        return cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
