/*
 * Pairs a FlashSale with one of its FlashSalePrivilege entries and takes its position from that
 * entry. PrivilegeFlashSaleViewHolder reads the sale for its start and end times and the privilege
 * for its name, price, stock and type.
 */
package com.melveto.android.ui.privilege.model;

import com.melveto.android.api.model.FlashSale;
import com.melveto.android.api.model.FlashSalePrivilege;

public class PrivilegeFlashSaleItem {

    private FlashSale flashSale;
    private FlashSalePrivilege flashSalePrivilege;
    private int position;

    public PrivilegeFlashSaleItem(FlashSale flashSale, FlashSalePrivilege flashSalePrivilege) {
        this.flashSale = flashSale;
        this.flashSalePrivilege = flashSalePrivilege;
        // flashSalePrivilege must be non-null here, while flashSale may be null; the view holder
        // checks both before drawing.
        this.position = flashSalePrivilege.getPosition();
    }

    public FlashSale getFlashSale() {
        return flashSale;
    }

    public FlashSalePrivilege getFlashSalePrivilege() {
        return flashSalePrivilege;
    }

    public int getPosition() {
        return position;
    }

}
