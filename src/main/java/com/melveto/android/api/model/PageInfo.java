/*
 * Holds one home-screen tab and passes it between Android components through a Parcel. compareTo
 * orders tabs by sort, smallest first. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: pageId, title, icon, sort, attribute, then the two id lists. If
 * one side changes and the other does not, every later field is read wrongly.
 */
package com.melveto.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页tab信息实体
 */
public class PageInfo implements Comparable<PageInfo>, Parcelable {

    /** 页面id */
    private int pageId;
    /** 页面title */
    private String pageTitle;
    /** 页面icon */
    private String pageIcon;
    /** 排序(升序) */
    private int sort;
    /** 页面属性 */
    private int pageAttribute;
    /** 权益列表 */
    private List<Integer> privilegeListIds;
    /** 素材列表 */
    private List<Integer> materialsListIds;

    public int getPageId() {
        return pageId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageIcon() {
        return pageIcon;
    }

    public int getSort() {
        return sort;
    }

    public int getPageAttribute() {
        return pageAttribute;
    }

    public List<Integer> getPrivilegeListIds() {
        return privilegeListIds;
    }

    public List<Integer> getMaterialsListIds() {
        return materialsListIds;
    }

    @Override
    public int compareTo(PageInfo pageInfo) {
        // Ascending by sort. For example, sort 1 against sort 3 gives a negative result, so the
        // tab with 1 comes first. Equal sort values give 0, and a stable sort such as
        // Collections.sort keeps those tabs in their input order.
        return Integer.compare(sort, pageInfo.sort);
    }

    public PageInfo() {
    }

    /**
     * readList fills an untyped list, so this annotation silences the generic warnings that come
     * from filling the typed fields.
     */
    @SuppressWarnings("unchecked")
    protected PageInfo(Parcel in) {
        pageId = in.readInt();
        pageTitle = in.readString();
        pageIcon = in.readString();
        sort = in.readInt();
        pageAttribute = in.readInt();

        // Each list is created here before readList fills it, so both lists are non-null
        // ArrayLists after unparcelling.
        privilegeListIds = new ArrayList<>();
        in.readList(privilegeListIds, Integer.class.getClassLoader());
        materialsListIds = new ArrayList<>();
        in.readList(materialsListIds, Integer.class.getClassLoader());
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pageId);
        parcel.writeString(pageTitle);
        parcel.writeString(pageIcon);
        parcel.writeInt(sort);
        parcel.writeInt(pageAttribute);

        // The lists are written last and in this order, and the constructor reads privilege ids
        // before material ids to match.
        parcel.writeList(privilegeListIds);
        parcel.writeList(materialsListIds);
    }
}
