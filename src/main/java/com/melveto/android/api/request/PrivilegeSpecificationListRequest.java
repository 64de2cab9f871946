/*
 * Carries an access token and a privilege list id. Both are stored exactly as passed, with no null
 * or range checks.
 */
package com.melveto.android.api.request;

public class PrivilegeSpecificationListRequest extends BaseRequest {
    private String accessToken;
    private int privilegeListId;

    /**
     *
     * @param accessToken 访问Token
     * @param privilegeListId 标准产品id
     */
    public PrivilegeSpecificationListRequest(String accessToken, int privilegeListId){
        this.accessToken = accessToken;
        this.privilegeListId = privilegeListId;
    }
}
