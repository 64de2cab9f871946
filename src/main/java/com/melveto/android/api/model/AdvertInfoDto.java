/*
 * Groups the contact configurations and the advert list delivered together; both getters return
 * the stored lists directly, possibly null.
 */
package com.melveto.android.api.model;

import java.util.List;

public class AdvertInfoDto {
    private List<Contact> configList;
    private List<AdvertDto> advertList;

    public List<Contact> getConfigList() {
        return configList;
    }

    public List<AdvertDto> getAdvertList() {
        return advertList;
    }
}
