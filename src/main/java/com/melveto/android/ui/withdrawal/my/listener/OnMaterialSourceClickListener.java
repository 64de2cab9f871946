package com.melveto.android.ui.withdrawal.my.listener;

public interface OnMaterialSourceClickListener {

    /**
     * Receives the clicked position and the chosen material source value.
     */
    void onMaterialSourceClicked(int position, int materialSource);

}
