/*
 * Read-only record of one transfer order: a String id, the amount as a long, platform and status
 * as ints, the target account, and the creation and transfer times as longs.
 */
package com.melveto.android.api.model;

/**
 * 划转订单
 */
public class TransferOrder {

    /** 订单编号 */
    private String transferOrderId;
    /** 订单金额 */
    private long amount;
    /** 划转账户类型 */
    private int platform;
    /** 划转账户 */
    private String transferAccount;
    /** 订单状态 */
    private int orderStatus;
    /** 创建时间 */
    private long createTime;
    /** 划转时间 */
    private long transferTime;

    public String getTransferOrderId() {
        return transferOrderId;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Compared with TransferBind's long platform, this int widens to long, so the comparison needs
     * no cast.
     */
    public int getPlatform() {
        return platform;
    }

    public String getTransferAccount() {
        return transferAccount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTransferTime() {
        return transferTime;
    }
}
