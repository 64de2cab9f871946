/*
 * Carries one material id as a long, set by the constructor.
 */
package com.melveto.android.api.request;

public class MaterialDetailRequest extends BaseRequest {
    private long materialsId;

    public MaterialDetailRequest(long materialsId){
        this.materialsId = materialsId;
    }
}
