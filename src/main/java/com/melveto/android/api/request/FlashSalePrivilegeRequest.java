/*
 * Carries a flash sale id, an int set by the constructor.
 */
package com.melveto.android.api.request;

public class FlashSalePrivilegeRequest extends BaseRequest {
    private int flashSaleId;

    public FlashSalePrivilegeRequest(int flashSaleId){
        this.flashSaleId = flashSaleId;
    }
}
