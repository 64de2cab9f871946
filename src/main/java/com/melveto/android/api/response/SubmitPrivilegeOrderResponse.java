/*
 * Returns the new privilege order's id as a string.
 */
package com.melveto.android.api.response;

public class SubmitPrivilegeOrderResponse extends BaseResponse {
    private String privilegeOrderId;

    public String getPrivilegeOrderId() {
        return privilegeOrderId;
    }
}
