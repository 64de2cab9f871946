/*
 * Callback that receives a position and material from a recommendation row tap.
 */
package com.melveto.android.ui.material.listener;

import com.melveto.android.api.model.MaterialDto;

public interface OnRecommendationClickListener {

    void onRecommendationClicked(int position, MaterialDto material);

}
