/*
 * Callback for a click on one detail inside a marketing block, receiving both the block and the
 * clicked detail.
 */
package com.melveto.android.ui.main.user.listener;

import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.MarketingBlockDto;

public interface OnMarketingBlockClickListener {
    void onBlockDetailClicked(MarketingBlockDto marketingBlock, BlockDetailDto blockDetail);
}
