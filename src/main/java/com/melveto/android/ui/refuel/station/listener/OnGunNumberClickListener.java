/*
 * Callback that receives the gun number of a clicked gun row.
 */
package com.melveto.android.ui.refuel.station.listener;

public interface OnGunNumberClickListener {

    void onOilGunNumberClicked(int gun);
}
