package com.melveto.android.ui.withdrawal.my.listener;

public interface OnMaterialSourceClickListener {

    /**
     * Receives the chosen material source value and the clicked position.
     */
    void onMaterialSourceClicked(int materialSource, int position);

}
