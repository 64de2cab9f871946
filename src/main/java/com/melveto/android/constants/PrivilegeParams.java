/*
 * Parcelable that carries three ints, two optional lists of Integer ids and an optional Ticket.
 * Both directions use the same field order: the lists go through writeList and readArrayList, and
 * the ticket goes through writeParcelable and readParcelable. Only the lists and the ticket have
 * getters.
 */
package com.melveto.android.constants;

import android.os.Parcel;
import android.os.Parcelable;

import com.melveto.android.api.model.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益详情页参数，作为 "PRIVILEGE_PARAMS" 传给 PrivilegeDetailActivity。ticket 可为 null。
 */
public class PrivilegeParams implements Parcelable {

    private int mobileType;
    private int provinceId;
    private int cityId;
    /**
     * Either list may be null. After a parcel round trip, a non-null list is a new ArrayList
     * rather than the caller's object.
     */
    private List<Integer> privilegeListIdList;
    private List<Integer> flashSaleIdList;
    private Ticket ticket;

    public PrivilegeParams(int mobileType, int provinceId, int cityId, List<Integer> privilegeListIdList,
                           List<Integer> flashSaleIdList, Ticket ticket) {
        this.mobileType = mobileType;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.privilegeListIdList = privilegeListIdList;
        this.flashSaleIdList = flashSaleIdList;
        this.ticket = ticket;
    }

    protected PrivilegeParams(Parcel in) {
        mobileType = in.readInt();
        provinceId = in.readInt();
        cityId = in.readInt();
        privilegeListIdList = readIntegerList(in);
        flashSaleIdList = readIntegerList(in);
        // writeParcelable records the Ticket's class name before its content, so the reading side
        // passes Ticket's class loader to be able to load that class. A ticket written as null
        // reads back as null.
        ticket = in.readParcelable(Ticket.class.getClassLoader());
    }

    public static final Creator<PrivilegeParams> CREATOR = new Creator<PrivilegeParams>() {
        @Override
        public PrivilegeParams createFromParcel(Parcel in) {
            return new PrivilegeParams(in);
        }

        @Override
        public PrivilegeParams[] newArray(int size) {
            return new PrivilegeParams[size];
        }
    };

    /**
     * Returns the stored list itself, so any changes the caller makes also change this object.
     */
    public List<Integer> getPrivilegeListIdList() {
        return privilegeListIdList;
    }

    public List<Integer> getFlashSaleIdList() {
        return flashSaleIdList;
    }

    public Ticket getTicket() {
        return ticket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as the Parcel constructor; a null list is written as null and read back as null.
        parcel.writeInt(mobileType);
        parcel.writeInt(provinceId);
        parcel.writeInt(cityId);
        parcel.writeList(privilegeListIdList);
        parcel.writeList(flashSaleIdList);
        parcel.writeParcelable(ticket, i);
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> readIntegerList(Parcel in) {
        // The cast is not checked at run time. The elements are whatever writeList stored, and
        // they are Integers only because the constructor takes List<Integer>.
        return (List<Integer>) in.readArrayList(Integer.class.getClassLoader());
    }
}
