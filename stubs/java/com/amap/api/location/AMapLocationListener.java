// Stand-in for AMap's location listener (com.amap.api.location.AMapLocationListener): receives each answer of
// AMapLocationClient on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
