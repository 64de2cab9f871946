package com.melveto.android.ui.sale.goods.listener;

import com.melveto.android.api.model.MaterialDto;

/**
 * 用途：限时抢购推荐点击监听
 */
public interface OnRecommendationClickListener {

    /**
     * 推荐素材点击
     *
     * @param pageId       页面编号
     * @param materialsDto 点击的素材
     */
    void onRecommendationClicked(int pageId, MaterialDto materialsDto);
}
