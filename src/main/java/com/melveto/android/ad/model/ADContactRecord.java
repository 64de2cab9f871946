/*
 * Immutable value holding the id of the last displayed advert, a display count and the time of the
 * last display; all three fields are set only by the constructor and read through getters.
 */
package com.melveto.android.ad.model;

public class ADContactRecord {
    private int lastDisplayedAdvertId;
    private int displayedCount;
    private long lastDisplayedTime;

    /**
     * Parameter names differ from field names: advertId fills lastDisplayedAdvertId and
     * displayedTime fills lastDisplayedTime.
     */
    public ADContactRecord(int advertId, int displayedCount, long displayedTime) {
        this.lastDisplayedAdvertId = advertId;
        this.displayedCount = displayedCount;
        this.lastDisplayedTime = displayedTime;
    }

    public int getLastDisplayedAdvertId() {
        return lastDisplayedAdvertId;
    }

    public int getDisplayedCount() {
        return displayedCount;
    }

    public long getLastDisplayedTime() {
        return lastDisplayedTime;
    }
}
