/*
 * Read-only category: a title, a position within its column and the PrivilegeBrandDto entries that
 * belong to it. It is the outer level of a category, then brand, then image nesting.
 */
package com.melveto.android.api.model;

import java.util.List;

/**
 * 权益分类
 */
public class PrivilegeCategoryDto {

    /**
     * id
     */
    private int privilegeCategoryId;
    public int getPrivilegeCategoryId() {
        return privilegeCategoryId;
    }

    /**
     * 标题
     */
    private String title;
    public String getTitle() {
        return title;
    }

    /**
     * 在同列排序中的位置
     */
    private int position;
    public int getPosition() {
        return position;
    }

    /**
     * 权益品牌集合
     */
    private List<PrivilegeBrandDto> brandList;
    public List<PrivilegeBrandDto> getBrandList() {
        return brandList;
    }
}
