// Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption): whether an answer carries
// the address, and how often the client answers (the SDK's defaults: every 2 s until stopped; the app sets neither).
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation = false;
    long interval = 2000;
    boolean needAddress = true;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        // Wi-Fi scans fed the SDK's own positioning; the device's providers already use what the device has.
        return this;
    }
}
