/*
 * Pairs one flash sale with the specifications of its items. Both getters hand back the stored
 * objects unchanged, so a field that was never filled reads as null.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.FlashSale;
import com.melveto.android.api.model.FlashSaleSpecification;

import java.util.List;

public class FlashSalePrivilegeResponse extends BaseResponse {
    private FlashSale flashSale;
    private List<FlashSaleSpecification> flashSaleItemList;

    public FlashSale getFlashSale() {
        return flashSale;
    }

    public List<FlashSaleSpecification> getFlashSaleItemList() {
        return flashSaleItemList;
    }
}
