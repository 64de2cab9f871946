/*
 * Carries one privilege order, read only through its getter.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PrivilegeOrder;

public class OrderDetailResponse extends BaseResponse {
    private PrivilegeOrder privilegeOrder;

    public PrivilegeOrder getPrivilegeOrder() {
        return privilegeOrder;
    }
}
