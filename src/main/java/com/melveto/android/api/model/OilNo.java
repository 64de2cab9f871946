/*
 * Describes one fuel grade at a station: its name, three prices kept as strings and the list of
 * pump numbers. It is Parcelable so it can be nested inside OilStation.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OilNo implements Parcelable {
    private String oilName;
    private String priceGun;
    private String priceOfficial;
    private String priceYfq;
    private List<Integer> gunsNoList;

    public String getOilName() {
        return oilName;
    }

    public String getPriceGun() {
        return priceGun;
    }

    public String getPriceOfficial() {
        return priceOfficial;
    }

    public String getPriceYfq() {
        return priceYfq;
    }

    public List<Integer> getGunsNoList() {
        return gunsNoList;
    }

    public OilNo() {
    }

    protected OilNo(Parcel in) {
        oilName = in.readString();
        priceGun = in.readString();
        priceOfficial = in.readString();
        priceYfq = in.readString();
        // readList appends into the list it is given, so a fresh list is created first; a list
        // written as null comes back empty rather than null.
        gunsNoList = new ArrayList<>();
        in.readList(gunsNoList, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oilName);
        dest.writeString(priceGun);
        dest.writeString(priceOfficial);
        dest.writeString(priceYfq);
        // writeList tags each Integer with its type, which readList decodes using the Integer
        // class loader.
        dest.writeList(gunsNoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OilNo> CREATOR = new Parcelable.Creator<OilNo>() {
        @Override
        public OilNo createFromParcel(Parcel source) {
            return new OilNo(source);
        }

        @Override
        public OilNo[] newArray(int size) {
            return new OilNo[size];
        }
    };
}
