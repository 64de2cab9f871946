// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient): takes the device's position from
// Android's LocationManager (the newest last known fix of the GPS, network and fused providers), finds its city with
// android.location.Geocoder, and answers the listener on the main thread, once or every interval as the option says.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLocateTask = this::locate;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) throws Exception {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocateTask);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void locate() {
        // The next answer is scheduled first, so a listener that stops the client cancels it.
        if (!mOption.onceLocation) {
            mHandler.postDelayed(mLocateTask, mOption.interval);
        }
        AMapLocation location = currentLocation();
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    private AMapLocation currentLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (newest == null) {
            return new AMapLocation(13, "定位失败，GPS、网络和融合定位都没有可用的位置");
        }
        return new AMapLocation(newest, mOption.needAddress ? findCity(newest) : "");
    }

    /** The SDK answers with Chinese place names; a municipality's city is its province-level name. */
    @SuppressWarnings("deprecation")
    private String findCity(Location location) {
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.SIMPLIFIED_CHINESE)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            return city != null ? city : "";
        } catch (IOException e) {
            return "";
        }
    }
}
