/*
 * Returns the bound Alipay account as a string.
 */
package com.melveto.android.api.response;

public class TransferBindResponse extends BaseResponse {
    private String alipayAccount;

    public String getAlipayAccount() {
        return alipayAccount;
    }
}
