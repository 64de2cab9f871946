/*
 * Carries one payment record through getters only, with no setters and no constructor arguments,
 * so an instance built here holds 0 and null until its fields are filled another way. Amounts and
 * times are stored as long. PrivilegeOrder holds a list of these in payOrderList.
 */
package com.melveto.android.api.model;

/**
 * 支付报文
 */
public class PayOrder {

    private int payOrderId;
    private String orderId;
    private int payType;
    private int payChannel;
    private String paySerialNumber;
    private long payLaunchTime;
    private long paySuccessTime;
    private long payAmount;

    public int getPayOrderId() {
        return payOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getPaySerialNumber() {
        return paySerialNumber;
    }

    public long getPayLaunchTime() {
        return payLaunchTime;
    }

    public long getPaySuccessTime() {
        return paySuccessTime;
    }

    public long getPayAmount() {
        return payAmount;
    }
}
