/*
 * Carries an access token, transfer account, name and integer platform, each stored by the
 * constructor as passed.
 */
package com.melveto.android.api.request;

public class TransferBindRequest extends BaseRequest {
    private String accessToken;
    private String transferAccount;
    private String name;
    private int platform;

    public TransferBindRequest(String accessToken, String transferAccount, String name, int platform){
        this.accessToken = accessToken;
        this.transferAccount = transferAccount;
        this.name = name;
        this.platform = platform;
    }
}
