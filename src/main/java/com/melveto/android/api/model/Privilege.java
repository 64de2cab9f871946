/*
 * Describes one purchasable privilege specification, with its question-and-answer entries and
 * images, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle twelve scalar fields and then two typed lists, and their order and types must
 * match exactly. The nested lists are rebuilt by the CREATORs of PrivilegeQA and PrivilegeImgDto,
 * so those classes must also keep their own write and read order aligned. PrivilegeSpecification
 * groups instances of this class.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 权益规格实体
 */
public class Privilege implements Parcelable {

    /**
     * id
     */
    private int privilegeId;
    public int getPrivilegeId() {
        return privilegeId;
    }

    /**
     * 权益名称
     */
    private String privilegeName;
    public String getPrivilegeName() {
        return privilegeName;
    }

    /**
     * 规格名称
     */
    private String specificationsName;
    public String getSpecificationsName() {
        return specificationsName;
    }

    /**
     * 标签
     */
    private String tag;
    public String getTag() {
        return tag;
    }

    /**
     * 权益品牌
     */
    private String brandName;
    public String getBrandName() {
        return brandName;
    }

    /**
     * 权益类型
     */
    private int privilegeType;
    public int getPrivilegeType() {
        return privilegeType;
    }

    /**
     * 原价
     */
    private long originalPrice;
    public long getOriginalPrice() {
        return originalPrice;
    }

    /**
     * 售价
     */
    private long price;
    public long getPrice() {
        return price;
    }

    /**
     * 充值库存
     */
    private String accountName;
    public String getAccountName() {
        return accountName;
    }

    /**
     * 充值库存类型
     */
    private int accountType;
    public int getAccountType() {
        return accountType;
    }

    /**
     * 货币类型
     */
    private int currencyType;
    public int getCurrencyType() {
        return currencyType;
    }

    /**
     * 在同列排序中的位置
     */
    private int position;
    public int getPosition() {
        return position;
    }

    /**
     * 权益问答集合
     */
    private List<PrivilegeQA> qaList;
    public List<PrivilegeQA> getQaList() {
        return qaList;
    }

    /**
     * The image list has no doc comment, but it travels through the Parcel right after qaList.
     */
    private List<PrivilegeImgDto> imgList;
    public List<PrivilegeImgDto> getImgList() {
        return imgList;
    }

    /**
     * Leaves every field at its Java default: 0 for numbers and null for strings and lists.
     */
    public Privilege() {
    }

    protected Privilege(Parcel in) {
        privilegeId = in.readInt();
        privilegeName = in.readString();
        specificationsName = in.readString();
        tag = in.readString();
        brandName = in.readString();
        privilegeType = in.readInt();
        // Both prices are read with readLong to match writeLong. Reading either as an int would
        // shift every field after it.
        originalPrice = in.readLong();
        price = in.readLong();
        accountName = in.readString();
        accountType = in.readInt();
        currencyType = in.readInt();
        position = in.readInt();
        // createTypedArrayList builds each element with PrivilegeQA.CREATOR. It reads the count
        // and elements that writeTypedList wrote, so it must come after position and before
        // imgList.
        qaList = in.createTypedArrayList(PrivilegeQA.CREATOR);
        imgList = in.createTypedArrayList(PrivilegeImgDto.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances, including elements
     * of other objects' typed lists.
     */
    public static final Creator<Privilege> CREATOR = new Creator<Privilege>() {
        @Override
        public Privilege createFromParcel(Parcel in) {
            return new Privilege(in);
        }

        @Override
        public Privilege[] newArray(int size) {
            return new Privilege[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the written data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(privilegeId);
        parcel.writeString(privilegeName);
        parcel.writeString(specificationsName);
        parcel.writeString(tag);
        parcel.writeString(brandName);
        parcel.writeInt(privilegeType);
        parcel.writeLong(originalPrice);
        parcel.writeLong(price);
        parcel.writeString(accountName);
        parcel.writeInt(accountType);
        parcel.writeInt(currencyType);
        parcel.writeInt(position);
        // A typed list writes each element's fields without its class name, so the reading side
        // must be told the element type, which is supplied by the CREATOR.
        parcel.writeTypedList(qaList);
        parcel.writeTypedList(imgList);
    }
}
