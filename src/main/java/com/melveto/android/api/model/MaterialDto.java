/*
 * Holds one product material: ids, text, coupon data, prices, volume, commission, link target and
 * images. It is Parcelable: writeToParcel and the Parcel constructor move all sixteen fields in
 * the same fixed order, so instances can be passed between Android components.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MaterialDto implements Parcelable {
    private long materialsId;
    private String itemId;
    private String title;
    private String remark;
    private long couponAmount;
    private long couponEndTime;
    private String couponUrl;
    private long microCardPrice;
    private long zkFinalPrice;
    private int volume;
    private long userCommission;
    private int linkType;
    private String linkContent;
    private String picUrl;
    private List<String> imgUrls;
    private int materialsSource;

    public long getMaterialsId() {
        return materialsId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public long getCouponAmount() {
        return couponAmount;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getMicroCardPrice() {
        return microCardPrice;
    }

    public long getZkFinalPrice() {
        return zkFinalPrice;
    }

    public int getVolume() {
        return volume;
    }

    public long getUserCommission() {
        return userCommission;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public int getMaterialsSource() {
        return materialsSource;
    }

    /**
     * Leaves every field at its Java default; needed because declaring the Parcel constructor
     * removes the implicit no-arg one.
     */
    public MaterialDto() {
    }

    /**
     * Parcels carry no field names, so these reads must match writeToParcel position for position.
     * Swapping couponAmount and couponEndTime here, both longs, would silently exchange their
     * values rather than fail.
     */
    protected MaterialDto(Parcel in) {
        materialsId = in.readLong();
        itemId = in.readString();
        title = in.readString();
        remark = in.readString();
        couponAmount = in.readLong();
        couponEndTime = in.readLong();
        couponUrl = in.readString();
        microCardPrice = in.readLong();
        zkFinalPrice = in.readLong();
        volume = in.readInt();
        userCommission = in.readLong();
        linkType = in.readInt();
        linkContent = in.readString();
        picUrl = in.readString();
        // Pairs with writeStringList; a null list is written with a negative length and read back
        // as null.
        imgUrls = in.createStringArrayList();
        materialsSource = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the constructor at the
        // same position, or every later field shifts.
        dest.writeLong(materialsId);
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(remark);
        dest.writeLong(couponAmount);
        dest.writeLong(couponEndTime);
        dest.writeString(couponUrl);
        dest.writeLong(microCardPrice);
        dest.writeLong(zkFinalPrice);
        dest.writeInt(volume);
        dest.writeLong(userCommission);
        dest.writeInt(linkType);
        dest.writeString(linkContent);
        dest.writeString(picUrl);
        dest.writeStringList(imgUrls);
        dest.writeInt(materialsSource);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Required static field that Android uses to rebuild MaterialDto objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<MaterialDto> CREATOR = new Parcelable.Creator<MaterialDto>() {
        @Override
        public MaterialDto createFromParcel(Parcel source) {
            return new MaterialDto(source);
        }

        @Override
        public MaterialDto[] newArray(int size) {
            return new MaterialDto[size];
        }
    };
}
