/*
 * Describes one flash-sale time slot that can be both sorted and parcelled. compareTo orders slots
 * by begin time and then by end time, both ascending. status is left out of the comparison, so
 * setStatus does not change a slot's sort position. The only constructor is the protected Parcel
 * one, which reads id, begin, end and status in writeToParcel's order.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 秒杀时间规则
 */
public class SeckillNode implements Parcelable, Comparable<SeckillNode> {

    /** 秒杀规则id */
    private int seckillNodeId;
    /** 开始时间 */
    private long beginPartTime;
    /** 结束时间 */
    private long endPartTime;
    /** 场次状态 */
    private int status;

    public int getSeckillNodeId() {
        return seckillNodeId;
    }

    public long getBeginPartTime() {
        return beginPartTime;
    }

    public long getEndPartTime() {
        return endPartTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so status can be updated in place after the node is created.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /** 先按开始时间、再按结束时间升序 */
    @Override
    public int compareTo(SeckillNode node) {
        // A null argument compares as equal instead of throwing.
        if (node == null) {
            return 0;
        }
        // For example, (100, 300) against (200, 250) is negative because of the begin times. (100,
        // 300) against (100, 250) has equal begin times, falls through to compare the end times,
        // and is positive.
        if (this.beginPartTime != node.getBeginPartTime()) {
            return Long.compare(this.beginPartTime, node.getBeginPartTime());
        }
        return Long.compare(this.endPartTime, node.getEndPartTime());
    }

    protected SeckillNode(Parcel in) {
        seckillNodeId = in.readInt();
        beginPartTime = in.readLong();
        endPartTime = in.readLong();
        status = in.readInt();
    }

    public static final Creator<SeckillNode> CREATOR = new Creator<SeckillNode>() {
        @Override
        public SeckillNode createFromParcel(Parcel in) {
            return new SeckillNode(in);
        }

        @Override
        public SeckillNode[] newArray(int size) {
            return new SeckillNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(seckillNodeId);
        parcel.writeLong(beginPartTime);
        parcel.writeLong(endPartTime);
        parcel.writeInt(status);
    }
}
