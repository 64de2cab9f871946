/*
 * Carries an access token with an integer type and a data string, all set once by the constructor.
 */
package com.melveto.android.api.request;

public class BindThirdPartRequest extends BaseRequest {
    private String accessToken;
    private int type;
    private String data;

    public BindThirdPartRequest(String accessToken, int type, String data){
        this.accessToken = accessToken;
        this.type = type;
        this.data = data;
    }
}
