/*
 * Describes one image by type, address, width and height. It is Parcelable so that it can travel
 * inside Privilege's parcel through writeTypedList and createTypedArrayList. The Parcel
 * constructor reads an int, a string, a long and a long, in the same order writeToParcel writes
 * them.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片资源
 */
public class PrivilegeImgDto implements Parcelable {

    /**
     * 图片类型
     */
    private int imgType;
    public int getImgType() {
        return imgType;
    }

    /**
     * 图片地址
     */
    private String imgUrl;
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 图片宽度
     */
    private long imgWidth;
    public long getImgWidth() {
        return imgWidth;
    }

    /**
     * 图片高度
     */
    private long imgHeight;
    public long getImgHeight() {
        return imgHeight;
    }

    /**
     * Required because declaring the Parcel constructor removes Java's default no-argument
     * constructor. Without it, an instance could only be built from a Parcel.
     */
    public PrivilegeImgDto() {
    }

    protected PrivilegeImgDto(Parcel in) {
        imgType = in.readInt();
        imgUrl = in.readString();
        // Width and height are longs, so they are read with readLong, and their order must match
        // writeToParcel.
        imgWidth = in.readLong();
        imgHeight = in.readLong();
    }

    public static final Creator<PrivilegeImgDto> CREATOR = new Creator<PrivilegeImgDto>() {
        @Override
        public PrivilegeImgDto createFromParcel(Parcel in) {
            return new PrivilegeImgDto(in);
        }

        @Override
        public PrivilegeImgDto[] newArray(int size) {
            return new PrivilegeImgDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(imgType);
        parcel.writeString(imgUrl);
        parcel.writeLong(imgWidth);
        parcel.writeLong(imgHeight);
    }
}
