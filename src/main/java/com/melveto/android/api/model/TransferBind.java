/*
 * Read-only link between an account id, a platform value and a transfer account string. Here
 * platform is a long, while TransferOrder stores its platform as an int.
 */
package com.melveto.android.api.model;

/**
 * 划转账号绑定
 */
public class TransferBind {

    /** 划转账号id */
    private long customerId;
    /** 账号渠道 */
    private long platform;
    /** 划转账号 */
    private String transferAccount;

    public long getCustomerId() {
        return customerId;
    }

    public long getPlatform() {
        return platform;
    }

    public String getTransferAccount() {
        return transferAccount;
    }
}
