/*
 * Per-user task record for one day, holding the time of the last change plus lists of visited page
 * ids, commission entries and reward video entries. Each add method sets lastUpdateTime to the
 * given time and appends to its list, creating the list on first use. The record is a Parcelable,
 * written and read in a fixed order: user id, update time, page list, commission list, then reward
 * video list.
 */
package com.melveto.android.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户任务记录
 */

public class TaskRecord implements Parcelable {
    private long userId;
    private long lastUpdateTime;
    private List<Integer> pageIds;
    private List<Commission> commissions;
    private List<RewardVideo> rewardVideos;

    /**
     * A new record starts with lastUpdateTime 0 and all three lists null until an add method
     * creates them.
     */
    public TaskRecord(long userId) {
        this.userId = userId;
    }

    protected TaskRecord(Parcel in) {
        userId = in.readLong();
        lastUpdateTime = in.readLong();
        pageIds = new ArrayList<>();
        // pageIds is created before readList because readList fills an existing list. Integer's
        // class loader is enough for the boxed ints.
        in.readList(pageIds, Integer.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so an empty commission
        // or reward video list stays null after reading. pageIds, by contrast, always comes back
        // as a list, possibly empty.
        commissions = in.createTypedArrayList(Commission.CREATOR);
        rewardVideos = in.createTypedArrayList(RewardVideo.CREATOR);
    }

    public static final Creator<TaskRecord> CREATOR = new Creator<TaskRecord>() {
        @Override
        public TaskRecord createFromParcel(Parcel in) {
            return new TaskRecord(in);
        }

        @Override
        public TaskRecord[] newArray(int size) {
            return new TaskRecord[size];
        }
    };

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void addPageId(long updateTime, int pageId) {
        // lastUpdateTime takes the caller's time even if it is earlier than the stored one.
        // TaskHelper compares this value with server time to decide whether the record still
        // belongs to today.
        lastUpdateTime = updateTime;
        if (pageIds == null) {
            pageIds = new ArrayList<>();
        }
        pageIds.add(pageId);
    }

    public void addCommissions(long updateTime, int pageId, int containerType, int containerId, long materialId) {
        lastUpdateTime = updateTime;
        if (commissions == null) {
            commissions = new ArrayList<>();
        }
        commissions.add(new Commission(pageId, containerType, containerId, materialId));
    }

    public void addRewardVideo(long updateTime, int placeId, String sign) {
        lastUpdateTime = updateTime;
        if (rewardVideos == null) {
            rewardVideos = new ArrayList<>();
        }
        rewardVideos.add(new RewardVideo(placeId, sign));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(lastUpdateTime);
        dest.writeList(pageIds);
        dest.writeTypedList(commissions);
        dest.writeTypedList(rewardVideos);
    }
}
