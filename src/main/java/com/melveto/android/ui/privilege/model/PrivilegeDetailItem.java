/*
 * Holds one privilege specification for the detail screen: the name shown on its row, plus a
 * PrivilegeSpecification and a list of flash sale items that are attached after construction.
 * PrivilegeDetailAdapter and PrivilegeDetailViewHolder read only the name.
 */
package com.melveto.android.ui.privilege.model;

import com.melveto.android.api.model.PrivilegeSpecification;

import java.util.List;

public class PrivilegeDetailItem {

    private String specificationName;
    private PrivilegeSpecification privilegeSpecification;
    private List<PrivilegeFlashSaleItem> flashSaleItemList;

    /**
     * Only the name is set here; the specification and the flash sale list stay null until their
     * setters are called.
     */
    public PrivilegeDetailItem(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public PrivilegeSpecification getPrivilegeSpecification() {
        return privilegeSpecification;
    }

    public void setPrivilegeSpecification(PrivilegeSpecification privilegeSpecification) {
        this.privilegeSpecification = privilegeSpecification;
    }

    public List<PrivilegeFlashSaleItem> getFlashSaleItemList() {
        return flashSaleItemList;
    }

    public void setFlashSaleItemList(List<PrivilegeFlashSaleItem> flashSaleItemList) {
        this.flashSaleItemList = flashSaleItemList;
    }
}
