/*
 * Read-only result of a payment: the payment order id, a PayParameter object and a numeric status,
 * exposed only through getters.
 */
package com.melveto.android.api.model;

/**
 * 支付结果
 */
public class PayResult {

    /** 支付订单id */
    private int payOrderId;
    /** 支付参数 */
    private PayParameter payParameter;
    /** 支付状态 */
    private int payStatus;

    public int getPayOrderId() {
        return payOrderId;
    }

    public PayParameter getPayParameter() {
        return payParameter;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
