/*
 * Describes one flash sale: id, title, tag, optional config id and start and end times.
 */
package com.melveto.android.api.model;

public class FlashSale {
    private int flashSaleId;
    private String title;
    private String tag;
    /**
     * Boxed so an absent config id stays null; callers must check before unboxing.
     */
    private Integer flashSaleConfigId;
    private long startTime;
    private long endTime;

    public int getFlashSaleId() {
        return flashSaleId;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public Integer getFlashSaleConfigId() {
        return flashSaleConfigId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
