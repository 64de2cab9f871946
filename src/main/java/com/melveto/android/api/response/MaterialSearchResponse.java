/*
 * Returns search results as two separate lists, one of materials and one of material
 * authorisations. Each list is exposed as stored, and nothing here keeps the two lists in step.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialsAuth;

import java.util.List;

public class MaterialSearchResponse extends BaseResponse {
    private List<MaterialDto> materialList;
    private List<MaterialsAuth> materialsAuthList;

    public List<MaterialsAuth> getMaterialsAuthList() {
        return materialsAuthList;
    }

    public List<MaterialDto> getMaterialList() {
        return materialList;
    }
}
