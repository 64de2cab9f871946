/*
 * DiffUtil item callback for the marketing rows. Identity is decided by view type and then by a
 * per-type id. Contents are compared through equality of the wrapped block and material objects.
 */
package com.melveto.android.ui.main.home.marketing.repo;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;

/**
 * 营销Block布局item比较
 */
public class MarketingBlockListItemComparator extends DiffUtil.ItemCallback<MarketingBlockListItem> {
    @Override
    public boolean areItemsTheSame(MarketingBlockListItem oldItem, MarketingBlockListItem newItem) {
        // Rows of different view types are never the same item, so the per-type check can go by
        // oldItem's type alone.
        return oldItem.getViewType() == newItem.getViewType() && areSameViewTypeItemTheSame(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(MarketingBlockListItem oldItem, MarketingBlockListItem newItem) {
        // Contents match when the view type and the block and material data are equal.
        return oldItem.getViewType() == newItem.getViewType()
                && Objects.equals(oldItem.getMarketingBlockDto(), newItem.getMarketingBlockDto())
                && Objects.equals(oldItem.getMaterialDto(), newItem.getMaterialDto());
    }

    /**
     * Block-backed types 1 to 4 match by marketing block id, material rows match by materials id,
     * and footers always match each other. Placeholder, full-width and three-squares rows fall
     * through to false, so they are never treated as the same item.
     */
    private boolean areSameViewTypeItemTheSame(MarketingBlockListItem oldItem, MarketingBlockListItem newItem) {
        if (oldItem.getViewType() == MarketingBlockListItem.VIEW_TYPE_BANNER ||
                oldItem.getViewType() == MarketingBlockListItem.VIEW_TYPE_MENU ||
                oldItem.getViewType() == MarketingBlockListItem.VIEW_TYPE_LONG_LATTICE ||
                oldItem.getViewType() == MarketingBlockListItem.VIEW_TYPE_CHECKERED) {
            MarketingBlockDto oldMarketingBlockDto = oldItem.getMarketingBlockDto();
            MarketingBlockDto newMarketingBlockDto = newItem.getMarketingBlockDto();
            // A missing block on either side counts as a different item.
            return oldMarketingBlockDto != null && newMarketingBlockDto != null &&
                    oldMarketingBlockDto.getMarketingBlockId() == newMarketingBlockDto.getMarketingBlockId();
        } else if (oldItem.getViewType() == MarketingBlockListItem.VIEW_TYPE_MATERIAL) {
            MaterialDto oldMaterialDto = oldItem.getMaterialDto();
            MaterialDto newMaterialDto = newItem.getMaterialDto();
            return oldMaterialDto != null && newMaterialDto != null &&
                    oldMaterialDto.getMaterialsId() == newMaterialDto.getMaterialsId();
        } else if (oldItem.getViewType() == MarketingBlockListItem.VIEW_TYPE_FOOTER) {
            return true;
        }
        return false;
    }
}
