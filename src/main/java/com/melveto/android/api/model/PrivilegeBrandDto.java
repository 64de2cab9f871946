/*
 * Read-only brand entry: an id, names, a tag, a position within its column, a link type with its
 * content, and a list of images. Unlike Privilege, it is not Parcelable. PrivilegeCategoryDto
 * holds lists of these.
 */
package com.melveto.android.api.model;

import java.util.List;

/**
 * 权益品牌
 */
public class PrivilegeBrandDto {

    /**
     * id
     */
    private int privilegeBrandId;
    public int getPrivilegeBrandId() {
        return privilegeBrandId;
    }

    /**
     * 品牌名称
     */
    private String brandName;
    public String getBrandName() {
        return brandName;
    }

    /**
     * 品牌副标题
     */
    private String brandSubTitle;
    public String getBrandSubTitle() {
        return brandSubTitle;
    }

    /**
     * 品牌标签
     */
    private String brandTag;
    public String getBrandTag() {
        return brandTag;
    }

    /**
     * 在同列排序中的位置
     */
    private int position;
    public int getPosition() {
        return position;
    }

    /**
     * 链接类型
     */
    private int linkType;
    public int getLinkType() {
        return linkType;
    }

    /**
     * 链接内容
     */
    private String linkContent;
    public String getLinkContent() {
        return linkContent;
    }

    /**
     * This field is named imageList, while Privilege and PrivilegeOrder name the same element type
     * imgList. Code that maps fields by name must use each class's own spelling.
     */
    private List<PrivilegeImgDto> imageList;
    public List<PrivilegeImgDto> getImageList() {
        return imageList;
    }
}
