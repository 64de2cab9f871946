/*
 * Extends Privilege with flash-sale item id, per-user limit, sold count and stock. It is
 * Parcelable: the parent's fields are written first, then these four ints in a fixed order.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashSalePrivilege extends Privilege implements Parcelable {
    private int flashSaleItemId;
    private int userLimit;
    private int soldCount;
    private int stock;

    public int getFlashSaleItemId() {
        return flashSaleItemId;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public int getStock() {
        return stock;
    }

    public FlashSalePrivilege() {
        super();
    }

    protected FlashSalePrivilege(Parcel in) {
        // Parent fields must be read first because writeToParcel writes them first; the four ints
        // then follow in the same order: id, limit, sold, stock.
        super(in);
        flashSaleItemId = in.readInt();
        userLimit = in.readInt();
        soldCount = in.readInt();
        stock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(flashSaleItemId);
        dest.writeInt(userLimit);
        dest.writeInt(soldCount);
        dest.writeInt(stock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds instances from a parcel through the protected constructor, so the parent's fields are
     * restored too.
     */
    public static final Parcelable.Creator<FlashSalePrivilege> CREATOR = new Parcelable.Creator<FlashSalePrivilege>() {
        @Override
        public FlashSalePrivilege createFromParcel(Parcel source) {
            return new FlashSalePrivilege(source);
        }

        @Override
        public FlashSalePrivilege[] newArray(int size) {
            return new FlashSalePrivilege[size];
        }
    };
}
