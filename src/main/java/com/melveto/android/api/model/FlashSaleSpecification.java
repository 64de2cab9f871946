/*
 * Pairs a specification name with its list of flash-sale privileges; the list is returned as
 * stored.
 */
package com.melveto.android.api.model;

import java.util.List;

public class FlashSaleSpecification {
    private String specificationsName;
    private List<FlashSalePrivilege> privilegeList;

    public String getSpecificationsName() {
        return specificationsName;
    }

    public List<FlashSalePrivilege> getPrivilegeList() {
        return privilegeList;
    }
}
