/*
 * Package-private Parcelable entry of a task record for one reward video, holding a place id and a
 * sign string. The fields go through a Parcel as an int followed by a string. The Parcel
 * constructor, used by CREATOR, reads them back in that same order.
 */
package com.melveto.android.task.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 奖励视频记录
 */

class RewardVideo implements Parcelable {
    private int placeId;
    private String sign;

    public RewardVideo() {
    }

    public RewardVideo(int placeId, String sign) {
        this.placeId = placeId;
        this.sign = sign;
    }

    protected RewardVideo(Parcel in) {
        placeId = in.readInt();
        // readString returns null when null was written, so a missing sign survives the round trip
        // as null.
        sign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(placeId);
        dest.writeString(sign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardVideo> CREATOR = new Creator<RewardVideo>() {
        @Override
        public RewardVideo createFromParcel(Parcel in) {
            return new RewardVideo(in);
        }

        @Override
        public RewardVideo[] newArray(int size) {
            return new RewardVideo[size];
        }
    };
}
