/*
 * Describes a marketing block: id, type, login requirement, its detail entries and a whitelist of
 * ids, all read-only and filled by deserialization.
 */
package com.melveto.android.api.model;

import java.util.List;

public class MarketingBlockDto {
    private int marketingBlockId;
    private int blockType;
    private boolean needLogin;
    private List<BlockDetailDto> blockDetailList;
    private List<Integer> whiteList;

    public int getMarketingBlockId() {
        return marketingBlockId;
    }

    public int getBlockType() {
        return blockType;
    }

    public List<BlockDetailDto> getBlockDetailList() {
        return blockDetailList;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public List<Integer> getWhiteList() {
        return whiteList;
    }
}
