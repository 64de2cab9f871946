/*
 * Carries a list of privilege specifications. The field and getter names use "Specifications" in
 * the plural, and the getter returns the list as stored.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PrivilegeSpecification;

import java.util.List;

public class PrivilegeSpecificationListResponse extends BaseResponse {
    private List<PrivilegeSpecification> privilegeSpecificationsList;

    public List<PrivilegeSpecification> getPrivilegeSpecificationsList() {
        return privilegeSpecificationsList;
    }
}
