/*
 * Describes one material order: ids, title, commission, picture, received flag, status and times.
 * createTime is kept as a string while expireTime is a long, so the two cannot be compared without
 * conversion.
 */
package com.melveto.android.api.model;

public class MaterialOrderDto {
    private boolean receive;
    private String title;
    private long userCommission;
    private String picUrl;
    private long expireTime;
    private String orderId;
    private String materialOrderId;
    private String createTime;
    private int status;

    public String getMaterialOrderId() {
        return materialOrderId;
    }

    public String getTitle() {
        return title;
    }

    public long getUserCommission() {
        return userCommission;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isReceive() {
        return receive;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
