/*
 * Parcelable that carries three int ids and one long id between screens. The constructor sets
 * them, the getters read them, and writeToParcel and the Parcel constructor copy them in the fixed
 * order int, int, int, long.
 */
package com.melveto.android.constants;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 素材页参数：来源页面、容器与素材id，作为 "MATERIAL_PARAMS" 传给素材详情和0元购页面
 */
public class MaterialParams implements Parcelable {

    private int pageId;
    private int containerType;
    private int containerId;
    private long materialsId;

    public MaterialParams(int pageId, int containerType, int containerId, long materialsId) {
        this.pageId = pageId;
        this.containerType = containerType;
        this.containerId = containerId;
        this.materialsId = materialsId;
    }

    /**
     * The reads must mirror writeToParcel exactly. Because the first three values are all ints,
     * swapping two of them would not fail; it would silently exchange the ids.
     */
    protected MaterialParams(Parcel in) {
        pageId = in.readInt();
        containerType = in.readInt();
        containerId = in.readInt();
        materialsId = in.readLong();
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<MaterialParams> CREATOR = new Creator<MaterialParams>() {
        @Override
        public MaterialParams createFromParcel(Parcel in) {
            return new MaterialParams(in);
        }

        @Override
        public MaterialParams[] newArray(int size) {
            return new MaterialParams[size];
        }
    };

    public int getPageId() {
        return pageId;
    }

    public int getContainerType() {
        return containerType;
    }

    public int getContainerId() {
        return containerId;
    }

    public long getMaterialsId() {
        return materialsId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as the Parcel constructor.
        parcel.writeInt(pageId);
        parcel.writeInt(containerType);
        parcel.writeInt(containerId);
        // materialsId is the only long, so changing its type means changing writeLong here and
        // readLong in the constructor together.
        parcel.writeLong(materialsId);
    }
}
