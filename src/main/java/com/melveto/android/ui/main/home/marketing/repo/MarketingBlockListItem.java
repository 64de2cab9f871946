/*
 * Wraps one row of the marketing list as a view type plus the data the row needs. That data is a
 * marketing block, or a material with the id of the list it came from, or nothing for the
 * placeholder and footer. The four nested subclasses add no state of their own; each one only
 * picks the matching constructor. Rows are told apart by getViewType.
 */
package com.melveto.android.ui.main.home.marketing.repo;

import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;

/**
 * 营销Block封装类
 */
public class MarketingBlockListItem {

    /**
     * These view type numbers are separate from the server's block types; MarketingBlockDataSource
     * maps between them, so block type 7 does not mean VIEW_TYPE_THREE_SQUARES.
     */
    public static final int VIEW_TYPE_PLACEHOLDER = -1;
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_MENU = 2;
    public static final int VIEW_TYPE_LONG_LATTICE = 3;
    public static final int VIEW_TYPE_CHECKERED = 4;
    public static final int VIEW_TYPE_MATERIAL = 5;
    public static final int VIEW_TYPE_FULL_WIDTH = 6;
    public static final int VIEW_TYPE_FOOTER = 999;
    public static final int VIEW_TYPE_THREE_SQUARES = 7; // 三个方块

    private int viewType;
    /**
     * Set only for material rows; other rows keep 0.
     */
    private int materialsListId;
    private MarketingBlockDto marketingBlockDto;
    private MaterialDto materialDto;

    MarketingBlockListItem(int viewType) {
        this.viewType = viewType;
    }

    MarketingBlockListItem(int viewType, MarketingBlockDto marketingBlockDto) {
        this.viewType = viewType;
        this.marketingBlockDto = marketingBlockDto;
    }

    /**
     * Every material row gets VIEW_TYPE_MATERIAL, whatever list it belongs to.
     */
    MarketingBlockListItem(int materialsListId, MaterialDto materialDto) {
        this.viewType = VIEW_TYPE_MATERIAL;
        this.materialsListId = materialsListId;
        this.materialDto = materialDto;
    }

    public int getViewType() {
        return viewType;
    }

    public int getMaterialsListId() {
        return materialsListId;
    }

    public MarketingBlockDto getMarketingBlockDto() {
        return marketingBlockDto;
    }

    public MaterialDto getMaterialDto() {
        return materialDto;
    }

    static class Placeholder extends MarketingBlockListItem {
        Placeholder() {
            super(VIEW_TYPE_PLACEHOLDER);
        }
    }

    static class MarketingBlock extends MarketingBlockListItem {
        MarketingBlock(int viewType, MarketingBlockDto marketingBlockDto) {
            super(viewType, marketingBlockDto);
        }
    }

    static class Material extends MarketingBlockListItem {
        Material(int materialsListId, MaterialDto materialDto) {
            super(materialsListId, materialDto);
        }
    }

    static class Footer extends MarketingBlockListItem {
        Footer() {
            super(VIEW_TYPE_FOOTER);
        }
    }
}
