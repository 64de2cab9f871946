/*
 * Describes a fuel station: city, name, address, id, coordinates as strings, logo and its fuel
 * grades. It is Parcelable, and each OilNo in the list is written and read through OilNo's own
 * parcel code.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OilStation implements Parcelable {
    private String cityName;
    private String name;
    private String address;
    private String gasId;
    private String latitude;
    private String longitude;
    private String logoSmall;
    private List<OilNo> oilNoList;

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getGasId() {
        return gasId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLogoSmall() {
        return logoSmall;
    }

    public List<OilNo> getOilNoList() {
        return oilNoList;
    }

    public OilStation() {
    }

    /**
     * Reads must follow writeToParcel order exactly: seven strings, then the typed list.
     */
    protected OilStation(Parcel in) {
        cityName = in.readString();
        name = in.readString();
        address = in.readString();
        gasId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        logoSmall = in.readString();
        // createTypedArrayList builds each entry with OilNo.CREATOR; a null list written by
        // writeTypedList comes back as null.
        oilNoList = in.createTypedArrayList(OilNo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(gasId);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(logoSmall);
        // writeTypedList writes each OilNo without a class name, which is why the reader must be
        // given OilNo.CREATOR explicitly.
        dest.writeTypedList(oilNoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild stations and station arrays from a parcel.
     */
    public static final Parcelable.Creator<OilStation> CREATOR = new Parcelable.Creator<OilStation>() {
        @Override
        public OilStation createFromParcel(Parcel source) {
            return new OilStation(source);
        }

        @Override
        public OilStation[] newArray(int size) {
            return new OilStation[size];
        }
    };
}
