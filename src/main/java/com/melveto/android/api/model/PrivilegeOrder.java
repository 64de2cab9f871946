/*
 * Holds the details of one privilege order: status codes for the order, payment, refund and
 * delivery, timestamps, the ordered privilege's names, prices and recharge account, its images,
 * and the PayOrder records tied to it. Several fields mirror Privilege under the same names: name,
 * brand, type, tag, both prices, currency and account. Every field is read-only except
 * orderStatus.
 */
package com.melveto.android.api.model;

import java.util.List;

/**
 * 权益订单详情
 */
public class PrivilegeOrder {

    /** 订单编号 */
    private String orderId;
    public String getOrderId() { return orderId; }

    /** 订单类型 */
    private int orderType;
    public int getOrderType() { return orderType; }

    /** 订单状态 */
    private int orderStatus;
    public int getOrderStatus() { return orderStatus; }
    /**
     * The only setter. orderStatus can be changed in place, while payStatus, refundStatus and
     * expressStatus keep their values, so updating one status does not update the others.
     */
    public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }

    /** 支付状态 */
    private int payStatus;
    public int getPayStatus() { return payStatus; }

    /** 退款状态 */
    private int refundStatus;
    public int getRefundStatus() { return refundStatus; }

    /** 订单物流状态 */
    private int expressStatus;
    public int getExpressStatus() { return expressStatus; }

    /** 订单来源 */
    private String orderSource;
    public String getOrderSource() { return orderSource; }

    /** 更新时间 */
    private long updateTime;
    public long getUpdateTime() { return updateTime; }

    /** 创建时间 */
    private long createTime;
    public long getCreateTime() { return createTime; }

    /** 创建用户 */
    private long customerId;
    /**
     * customerId is a long, while privilegeId and privilegeSpecificationsId are ints, so these ids
     * do not share a type.
     */
    public long getCustomerId() { return customerId; }

    /** 权益参数 */
    private String privilegeParameter;
    public String getPrivilegeParameter() { return privilegeParameter; }

    /** 权益id */
    private int privilegeId;
    public int getPrivilegeId() { return privilegeId; }

    /** 规格id */
    private int privilegeSpecificationsId;
    /**
     * Privilege itself carries only specificationsName and not this specification id, which only
     * this class and PrivilegeSpecification hold.
     */
    public int getPrivilegeSpecificationsId() { return privilegeSpecificationsId; }

    /** 备注 */
    private String remark;
    public String getRemark() { return remark; }

    /** 权益名称 */
    private String privilegeName;
    public String getPrivilegeName() { return privilegeName; }

    /** 权益品牌 */
    private String brandName;
    public String getBrandName() { return brandName; }

    /** 规格名称 */
    private String privilegeSpecificationsName;
    public String getPrivilegeSpecificationsName() { return privilegeSpecificationsName; }

    /** 权益类型 */
    private int privilegeType;
    public int getPrivilegeType() { return privilegeType; }

    /** 标签 */
    private String tag;
    public String getTag() { return tag; }

    /** 售价 */
    private long price;
    public long getPrice() { return price; }

    /** 原价 */
    private long originalPrice;
    public long getOriginalPrice() { return originalPrice; }

    /** 货币类型 */
    private int currencyType;
    public int getCurrencyType() { return currencyType; }

    /** 充值库存 */
    private String accountName;
    public String getAccountName() { return accountName; }

    /** 充值库存类型 */
    private int accountType;
    public int getAccountType() { return accountType; }

    /** 充值回调附加信息 */
    private String returnRechargeArgs;
    /**
     * Kept as a String, like privilegeParameter, so the caller must parse any structured content.
     */
    public String getReturnRechargeArgs() { return returnRechargeArgs; }

    private List<PrivilegeImgDto> imgList;
    public List<PrivilegeImgDto> getImgList() { return imgList; }

    /**
     * The payment attempts for this order. Each PayOrder carries its own orderId, a String like
     * orderId here.
     */
    private List<PayOrder> payOrderList;
    public List<PayOrder> getPayOrderList() { return payOrderList; }

}
