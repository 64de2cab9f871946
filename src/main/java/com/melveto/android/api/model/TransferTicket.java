/*
 * Transfer coupon data that can be parcelled. writeToParcel is declared before the constructors,
 * but it writes ticketId, amount, title, status, invalidTime and remark in the same order the
 * Parcel constructor reads them. Unlike Ticket, this class stores ticketId as a long.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 划转券信息
 */
public class TransferTicket implements Parcelable {

    /**
     * 券id
     */
    private long ticketId;
    public long getTicketId() {
        return ticketId;
    }

    /**
     * 券面额
     */
    private long amount;
    public long getAmount() {
        return amount;
    }

    /**
     * 券标题
     */
    private String title;
    public String getTitle() {
        return title;
    }

    /**
     * 券状态
     */
    private int status;
    public int getStatus() {
        return status;
    }

    /**
     * 券失效时间
     */
    private long invalidTime;
    public long getInvalidTime() {
        return invalidTime;
    }

    /**
     * 券说明
     */
    private String remark;
    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // ticketId and amount are written first as longs. Changing either one to an int here or in
        // the reader shifts every later value.
        parcel.writeLong(ticketId);
        parcel.writeLong(amount);
        parcel.writeString(title);
        parcel.writeInt(status);
        parcel.writeLong(invalidTime);
        parcel.writeString(remark);
    }

    /**
     * Leaves the numbers at 0 and the strings null.
     */
    public TransferTicket() {
    }

    protected TransferTicket(Parcel in) {
        ticketId = in.readLong();
        amount = in.readLong();
        title = in.readString();
        status = in.readInt();
        // invalidTime is read with readLong to match writeLong.
        invalidTime = in.readLong();
        remark = in.readString();
    }

    /**
     * CREATOR is declared last, but Android finds it by name, so its place in the class does not
     * matter.
     */
    public static final Creator<TransferTicket> CREATOR = new Creator<TransferTicket>() {
        @Override
        public TransferTicket createFromParcel(Parcel in) {
            return new TransferTicket(in);
        }

        @Override
        public TransferTicket[] newArray(int size) {
            return new TransferTicket[size];
        }
    };
}
