package com.melveto.android.ui.main.home.marketing.listener;

import androidx.annotation.Nullable;

import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.MarketingBlockDto;

/**
 * 营销模块点击事件回调
 */
public interface OnMarketingBlockClickListener {
    /**
     * 营销模块点击回调
     *
     * @param blockDto   营销Dto
     * @param detailsDto 营销详细信息
     */
    void onBlockDetailClicked(MarketingBlockDto blockDto, @Nullable BlockDetailDto detailsDto);
}
