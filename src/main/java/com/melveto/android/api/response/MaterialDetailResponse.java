/*
 * Carries one material object, read only through its getter.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.MaterialDto;

public class MaterialDetailResponse extends BaseResponse {
    private MaterialDto materialDto;

    public MaterialDto getMaterialDto() {
        return materialDto;
    }
}
