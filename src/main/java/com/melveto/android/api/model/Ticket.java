/*
 * Coupon data that travels between Android components as a Parcelable. writeToParcel writes the
 * thirteen fields and the Parcel constructor reads them back in the same order and with matching
 * types: ints, strings, amount as a long, status, more strings, and then the two validity times as
 * longs. A new field must be added at the same position on both sides, or every later value is
 * read from the wrong bytes.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券信息
 */
public class Ticket implements Parcelable {

    /**
     * 用户优惠券id
     */
    private int customerTicketId;
    /**
     * customerTicketId and ticketId are separate fields with separate getters, so code that
     * matches tickets must choose the right one.
     */
    public int getCustomerTicketId() {
        return customerTicketId;
    }

    /**
     * 优惠券id
     */
    private int ticketId;
    public int getTicketId() {
        return ticketId;
    }

    /**
     * 类型
     */
    private int type;
    public int getType() {
        return type;
    }

    /**
     * 标题
     */
    private String title;
    public String getTitle() {
        return title;
    }

    /**
     * 子标题
     */
    private String subTitle;
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * 标签
     */
    private String tag;
    public String getTag() {
        return tag;
    }

    /**
     * 说明
     */
    private String detail;
    public String getDetail() {
        return detail;
    }

    /**
     * 金额
     */
    private long amount;
    public long getAmount() {
        return amount;
    }

    /**
     * 优惠券状态
     */
    private int status;
    public int getStatus() {
        return status;
    }

    /**
     * 可使用的id
     */
    private String usableId;
    /**
     * usableId is a String while the other ids are ints, so comparing it with them needs a
     * conversion.
     */
    public String getUsableId() {
        return usableId;
    }

    /**
     * 链接内容
     */
    private String linkContent;
    public String getLinkContent() {
        return linkContent;
    }

    /**
     * 优惠券有效时间-开始
     */
    private long startTime;
    /**
     * startTime and endTime bound the validity period, and this class does not check that the
     * start comes before the end.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 优惠券有效时间-结束
     */
    private long endTime;
    public long getEndTime() {
        return endTime;
    }

    public Ticket() {
    }

    protected Ticket(Parcel in) {
        customerTicketId = in.readInt();
        ticketId = in.readInt();
        type = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        tag = in.readString();
        detail = in.readString();
        // amount is read with readLong, directly after detail, to match writeLong.
        amount = in.readLong();
        status = in.readInt();
        usableId = in.readString();
        linkContent = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * Android finds this field by its name to rebuild tickets. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(customerTicketId);
        parcel.writeInt(ticketId);
        parcel.writeInt(type);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeString(tag);
        parcel.writeString(detail);
        parcel.writeLong(amount);
        parcel.writeInt(status);
        parcel.writeString(usableId);
        parcel.writeString(linkContent);
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
    }
}
