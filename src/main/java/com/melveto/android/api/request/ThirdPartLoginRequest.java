/*
 * Carries an integer type and a data string, with no access token.
 */
package com.melveto.android.api.request;

public class ThirdPartLoginRequest extends BaseRequest {
    private int type;
    private String data;

    public ThirdPartLoginRequest(int type, String data){
        this.type = type;
        this.data = data;
    }
}
