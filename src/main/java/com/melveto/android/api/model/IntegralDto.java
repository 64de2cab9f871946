/*
 * Holds four point balances as read-only numbers; toBeDraw is an int while the three amounts are
 * longs.
 */
package com.melveto.android.api.model;

public class IntegralDto {
    private long totalAmount;
    private long toBeRecorded;
    private int toBeDraw;
    private long withdrawable;

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getToBeRecorded() {
        return toBeRecorded;
    }

    public int getToBeDraw() {
        return toBeDraw;
    }

    public long getWithdrawable() {
        return withdrawable;
    }
}
