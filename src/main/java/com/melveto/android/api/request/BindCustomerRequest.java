/*
 * Carries a customer name, customer number, phone and code. The constructor stores each one as
 * given, with no checks, next to the inherited terminal info.
 */
package com.melveto.android.api.request;

public class BindCustomerRequest extends BaseRequest {
    private String customerName;
    private String customerNum;
    private String phone;
    private String code;

    public BindCustomerRequest(String customerName, String customerNum, String phone, String code){
        this.customerName = customerName;
        this.customerNum = customerNum;
        this.phone = phone;
        this.code = code;
    }
}
