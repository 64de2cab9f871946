/*
 * Passes the list position and the material of a tapped recommendation to one callback.
 */
package com.melveto.android.ui.order.detail.listener;

import com.melveto.android.api.model.MaterialDto;

/**
 * Listen click event of recommendations.
 */
public interface OnRecommendationClickListener {

    void onRecommendationClicked(int position, MaterialDto material);
}
