/*
 * Package-private Parcelable value for one commission entry of a task record, holding a page id, a
 * container type and id, and a material id. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them. CREATOR wraps that constructor so TaskRecord can read typed
 * lists of these entries.
 */
package com.melveto.android.task.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 反佣记录
 */
class Commission implements Parcelable {

    private int pageId;
    private int containerType;
    private int containerId;
    private long materialId;

    public Commission() {
    }

    public Commission(int pageId, int containerType, int containerId, long materialId) {
        this.pageId = pageId;
        this.containerType = containerType;
        this.containerId = containerId;
        this.materialId = materialId;
    }

    /**
     * The read order must match writeToParcel, which is three ints and then a long. Changing one
     * side alone shifts every later field and corrupts the entries that follow in the parcel.
     */
    protected Commission(Parcel in) {
        pageId = in.readInt();
        containerType = in.readInt();
        containerId = in.readInt();
        materialId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageId);
        dest.writeInt(containerType);
        dest.writeInt(containerId);
        dest.writeLong(materialId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Commission> CREATOR = new Creator<Commission>() {
        @Override
        public Commission createFromParcel(Parcel in) {
            return new Commission(in);
        }

        @Override
        public Commission[] newArray(int size) {
            return new Commission[size];
        }
    };
}
