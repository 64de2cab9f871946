package com.melveto.android.ui.refuel.listener;

import com.amap.api.maps.model.LatLng;

/**
 * Callback to start navigation to a station, given its display name and coordinates.
 */
public interface OnNavigationClickListener {
    /**
     * 导航回调
     * @param stationName 加油站名称
     * @param latLng 加油站经纬度
     */
    void onNavigationClicked(String stationName, LatLng latLng);
}
