/*
 * Read-only transfer amount option: its id, the amount as a long, and a position for ordering. The
 * class does not sort itself by position.
 */
package com.melveto.android.api.model;

/**
 * 划转金额信息
 */
public class TransferUnit {

    /** 划转金额id */
    private long transferUnitId;
    /** 金额 */
    private long amount;
    /** 排序位置 */
    private int position;

    public long getTransferUnitId() {
        return transferUnitId;
    }

    public long getAmount() {
        return amount;
    }

    public int getPosition() {
        return position;
    }
}
