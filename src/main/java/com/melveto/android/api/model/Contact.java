/*
 * Holds one configuration grouping advert ids with a selection mode, a daily count limit and a
 * minute interval; values are read-only and arrive through deserialization.
 */
package com.melveto.android.api.model;

import java.util.List;

public class Contact {
    private int contactId;
    private int selectMode;
    private List<Integer> advertDtoIdList;
    private int dayLimitCount;
    private int minuteIntervalTime;

    public int getContactId() {
        return contactId;
    }

    public int getDayLimitCount() {
        return dayLimitCount;
    }

    public int getMinuteIntervalTime() {
        return minuteIntervalTime;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public List<Integer> getAdvertDtoIdList() {
        return advertDtoIdList;
    }
}
