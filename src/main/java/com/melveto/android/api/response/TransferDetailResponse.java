/*
 * Reports a transfer amount held as a long, platform codes held as Integer objects, a list of
 * transfer units and the bound Alipay account.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.TransferUnit;

import java.util.List;

public class TransferDetailResponse extends BaseResponse {

    private long transferAmount;
    private List<Integer> transferPlatformList;
    private List<TransferUnit> transferUnitList;
    private String alipayAccount;//绑定的支付宝账号

    public long getTransferAmount() {
        return transferAmount;
    }

    public List<Integer> getTransferPlatformList() {
        return transferPlatformList;
    }

    public List<TransferUnit> getTransferUnitList() {
        return transferUnitList;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    /**
     * This is the only setter here. The amount and both lists keep the values they were filled
     * with.
     */
    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }
}
