/*
 * Callback that receives the OilNo entry whose row was clicked.
 */
package com.melveto.android.ui.refuel.station.listener;

import com.melveto.android.api.model.OilNo;

public interface OnOilNumberClickListener {

    void onOilNumberClicked(OilNo oilNo);
}
