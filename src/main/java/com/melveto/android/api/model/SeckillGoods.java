/*
 * Read-only flash-sale item: an id, a name, two prices as longs, an image address, a quantity, a
 * progress percentage, and a link type with its content.
 */
package com.melveto.android.api.model;

/**
 * 秒杀商品信息
 */
public class SeckillGoods {

    /** 秒杀商品id */
    private int seckillGoodsId;
    public int getSeckillGoodsId() { return seckillGoodsId; }
    /** 商品名称 */
    private String goodsName;
    public String getGoodsName() { return goodsName; }
    /** 实际价格 */
    private long actualPrice;
    /**
     * actualPrice and handPrice are stored separately, and this class computes neither from the
     * other.
     */
    public long getActualPrice() { return actualPrice; }
    /** 到手价格 */
    private long handPrice;
    public long getHandPrice() { return handPrice; }
    /** 展示图地址 */
    private String imageUrl;
    public String getImageUrl() { return imageUrl; }
    /** 商品数量 */
    private int goodsNumber;
    public int getGoodsNumber() { return goodsNumber; }
    /** 商品进度值（%） */
    private int goodsPercentage;
    /**
     * The value is an int percentage, and nothing in this class limits it to the range 0 to 100.
     */
    public int getGoodsPercentage() { return goodsPercentage; }
    /** 链接类型 */
    private int linkType;
    public int getLinkType() { return linkType; }
    /** 链接内容 */
    private String linkContent;
    public String getLinkContent() { return linkContent; }

}
