/*
 * Carries a list of marketing blocks. The getter returns that list itself, so edits by callers
 * change this response.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.MarketingBlockDto;

import java.util.List;

public class MarketingBlockResponse extends BaseResponse {
    private List<MarketingBlockDto> marketingBlockList;

    public List<MarketingBlockDto> getMarketingBlockList() {
        return marketingBlockList;
    }
}
