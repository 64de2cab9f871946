/*
 * Carries a single advert info object on top of the inherited base response fields.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.AdvertInfoDto;

public class AdvertInfoResponse extends BaseResponse {
    private AdvertInfoDto advertInfo;

    public AdvertInfoDto getAdvertInfo() {
        return advertInfo;
    }
}
