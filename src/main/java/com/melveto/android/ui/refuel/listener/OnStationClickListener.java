package com.melveto.android.ui.refuel.listener;

import com.melveto.android.api.model.OilNo;
import com.melveto.android.api.model.OilStation;

/**
 * Callback for a tap on a station card, passing the station and the OilNo shown with it.
 */
public interface OnStationClickListener {
    /**
     * 加油站卡点回调
     * @param station 加油站
     * @param oilNo 油品号
     */
    void onStationClicked(OilStation station, OilNo oilNo);
}
