/*
 * Groups Privilege objects under one specification: an id, a display name, a column position and
 * the privileges themselves. Unlike Privilege, this class is not Parcelable, so only its
 * privilegeList elements can be written to a Parcel directly.
 */
package com.melveto.android.api.model;

import java.util.List;

/**
 * 权益规格
 */
public class PrivilegeSpecification {

    /**
     * id
     */
    private int privilegeSpecificationsId;
    public int getPrivilegeSpecificationsId() {
        return privilegeSpecificationsId;
    }

    /**
     * 规格名称
     */
    private String specificationsName;
    public String getSpecificationsName() {
        return specificationsName;
    }

    /**
     * 在同列排序中的位置
     */
    private int position;
    public int getPosition() {
        return position;
    }

    /**
     * 权益集合
     */
    private List<Privilege> privilegeList;
    public List<Privilege> getPrivilegeList() {
        return privilegeList;
    }
}
