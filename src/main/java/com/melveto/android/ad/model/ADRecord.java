/*
 * Immutable per-advert value of an advert id, its display count and last display time, set once by
 * the constructor and exposed only through getters.
 */
package com.melveto.android.ad.model;

public class ADRecord {
    private int advertId;
    private int displayedCount;
    private long lastDisplayedTime;

    /**
     * The displayedTime argument is stored in the lastDisplayedTime field.
     */
    public ADRecord(int advertId, int displayedCount, long displayedTime) {
        this.advertId = advertId;
        this.displayedCount = displayedCount;
        this.lastDisplayedTime = displayedTime;
    }

    public int getAdvertId() {
        return advertId;
    }

    public int getDisplayedCount() {
        return displayedCount;
    }

    public long getLastDisplayedTime() {
        return lastDisplayedTime;
    }
}
