/*
 * Carries one advert's timing values, daily count limit, minute interval, login flag, whitelist
 * and detail entries as read-only fields. With no setters or constructor, the fields keep Java
 * defaults (0, false, null) unless deserialization fills them reflectively.
 */
package com.melveto.android.api.model;

import java.util.List;

public class AdvertDto {
    private int advertId;
    private int contactId;
    private int blockType;
    private String title;
    private String imageUrl;
    /**
     * Three begin/end pairs are kept separately; nothing here checks that a begin value precedes
     * its end.
     */
    private long beginTime;
    private long endTime;
    private long beginPartTime;
    private long endPartTime;
    private long configBeginTime;
    private long configEndTime;
    private int dayLimitCount;
    private int minuteIntervalTime;
    private int powerNumber;
    /**
     * May be null when the source omits it; the getter hands out this same list, so changes made
     * by callers show through this object.
     */
    private List<AdvertDetailDto> advertDetailList;
    private boolean needLogin;
    private List<Integer> whiteList;

    public int getAdvertId() {
        return advertId;
    }

    public int getContactId() {
        return contactId;
    }

    public int getBlockType() {
        return blockType;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getConfigBeginTime() {
        return configBeginTime;
    }

    public long getConfigEndTime() {
        return configEndTime;
    }

    public long getBeginPartTime() {
        return beginPartTime;
    }

    public long getEndPartTime() {
        return endPartTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDayLimitCount() {
        return dayLimitCount;
    }

    public int getMinuteIntervalTime() {
        return minuteIntervalTime;
    }

    public int getPowerNumber() {
        return powerNumber;
    }

    public List<AdvertDetailDto> getAdvertDetailList() {
        return advertDetailList;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public List<Integer> getWhiteList() {
        return whiteList;
    }
}
