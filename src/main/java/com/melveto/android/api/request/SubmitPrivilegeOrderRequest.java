/*
 * Carries an access token, privilege id, recharge account and customer ticket id, and the
 * constructor stores each one as passed. The ticket id is a primitive int, so it cannot be null
 * and always holds some value.
 */
package com.melveto.android.api.request;

public class SubmitPrivilegeOrderRequest extends BaseRequest {
    private String accessToken;
    /**
     * 标准产品类型ID
     */
    private int privilegeId;
    /**
     * 充值账号
     */
    private String account;
    /**
     * 用户可用权益的券ID
     */
    private int customerTicketId;

    public SubmitPrivilegeOrderRequest(String accessToken, int privilegeId, String account, int customerTicketId){
        this.accessToken = accessToken;
        this.privilegeId = privilegeId;
        this.account = account;
        this.customerTicketId = customerTicketId;
    }
}
