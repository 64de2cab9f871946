/*
 * Holds one advert entry's display data and link target; the fields are private with no setters or
 * constructor, so only reflective deserialization fills them.
 */
package com.melveto.android.api.model;

public class AdvertDetailDto {
    private int advertDetailId;
    private String title;
    private int sales;
    private long couponPrice;
    private long goodsPrice;
    private String imageUrl;
    private int linkType;
    private String linkContent;

    public int getAdvertDetailId() {
        return advertDetailId;
    }

    public String getTitle() {
        return title;
    }

    public int getSales() {
        return sales;
    }

    public long getCouponPrice() {
        return couponPrice;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Boxes the int field, so the result is never null despite the Integer return type.
     */
    public Integer getLinkType() {
        return linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }
}
