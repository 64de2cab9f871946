/*
 * Carries an integer type and a phone number, both stored unchecked by the constructor.
 */
package com.melveto.android.api.request;

public class SendCodeRequest extends BaseRequest {
    private int type;
    private String phone;

    public SendCodeRequest(int type, String phone){
        this.type = type;
        this.phone = phone;
    }
}
