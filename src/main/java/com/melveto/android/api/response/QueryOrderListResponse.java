/*
 * Carries a list of privilege orders. The getter returns that list as stored, without copying it.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.PrivilegeOrder;

import java.util.List;

public class QueryOrderListResponse extends BaseResponse {
    private List<PrivilegeOrder> privilegeOrderList;

    public List<PrivilegeOrder> getPrivilegeOrderList() {
        return privilegeOrderList;
    }
}
