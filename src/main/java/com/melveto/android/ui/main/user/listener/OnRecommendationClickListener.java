/*
 * Callback for a click on a recommendation, with its position and its material.
 */
package com.melveto.android.ui.main.user.listener;

import com.melveto.android.api.model.MaterialDto;

public interface OnRecommendationClickListener {
    void onRecommendationClicked(int position, MaterialDto recommendation);
}
