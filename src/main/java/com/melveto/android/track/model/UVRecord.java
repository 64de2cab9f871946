/*
 * Remembers a set of statistic keys and the time the last one was added, and can be passed in a
 * Parcel. The parcel form is the timestamp followed by the keys as a string list. Reading it back
 * rebuilds a HashSet, so key order is not kept.
 */
package com.melveto.android.track.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description UV记录
 */
public class UVRecord implements Parcelable {

    private long lastUpdateTime;
    private Set<String> records;

    public UVRecord() {

    }

    /**
     * Reads in the same order writeToParcel writes: the long first, then the list.
     */
    protected UVRecord(Parcel in) {
        this.lastUpdateTime = in.readLong();
        List<String> list = new ArrayList<>();
        in.readStringList(list);
        this.records = new HashSet<>(list);
    }

    public static final Creator<UVRecord> CREATOR = new Creator<UVRecord>() {
        @Override
        public UVRecord createFromParcel(Parcel in) {
            return new UVRecord(in);
        }

        @Override
        public UVRecord[] newArray(int size) {
            return new UVRecord[size];
        }
    };

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Each add sets lastUpdateTime to the given time; the set is created on first use and ignores
     * a key that is already present.
     */
    public void addRecord(long updateTime, String key) {
        this.lastUpdateTime = updateTime;
        if (records == null) {
            records = new HashSet<>();
        }
        records.add(key);
    }

    public boolean isRecordExist(String key) {
        return records.contains(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastUpdateTime);
        dest.writeStringList(new ArrayList<>(records));
    }
}
