/*
 * Callback receiving a material source value and the tapped recommended MaterialDto.
 */
package com.melveto.android.ui.withdrawal.my.listener;

import com.melveto.android.api.model.MaterialDto;

public interface OnRecommendationClickListener {

    void onRecommendationClicked(int materialSource, MaterialDto materialDto);

}
