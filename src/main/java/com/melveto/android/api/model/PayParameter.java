package com.melveto.android.api.model;

/**
 * 支付参数。支付宝只用 sign（完整的订单串）；微信支付时整个对象转成 JSON 再解析为 WXPayInfo，
 * 所以字段名与 WXPayInfo 一致。
 */
public class PayParameter {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    /** 签名；支付宝为订单串 */
    private String sign;

    public String getSign() {
        return sign;
    }
}
