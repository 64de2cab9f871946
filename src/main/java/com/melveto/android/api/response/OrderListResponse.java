/*
 * Carries a list of material orders. The getter returns the stored list without copying it.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.MaterialOrderDto;

import java.util.List;

public class OrderListResponse extends BaseResponse {
    private List<MaterialOrderDto> materialOrderList;

    public List<MaterialOrderDto> getMaterialOrderList() {
        return materialOrderList;
    }
}
