/*
 * Carries a list of material authorisations and a coupon URL. Neither has a setter.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.MaterialsAuth;

import java.util.List;

public class CommissionOrderResponse extends BaseResponse {
    private List<MaterialsAuth> materialsAuthList;

    private String couponUrl;

    /**
     * Returns the stored list itself, so a caller's edits change this response.
     */
    public List<MaterialsAuth> getMaterialsAuthList() {
        return materialsAuthList;
    }

    public String getCouponUrl() {
        return couponUrl;
    }
}
