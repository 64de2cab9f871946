/*
 * Carries a list of materials. The getter returns the stored list without copying it.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.MaterialDto;

import java.util.List;

public class MaterialListResponse extends BaseResponse {
    private List<MaterialDto> materialList;

    public List<MaterialDto> getMaterialList() {
        return materialList;
    }
}
