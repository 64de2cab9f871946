/*
 * Holder for seven WeChat payment strings with getters only. Nothing in the class assigns them, so
 * they are filled from JSON by field name. Renaming a field here without renaming its PayParameter
 * counterpart leaves that field null.
 */
package com.melveto.android.thirdpart.pay.wx;

import com.melveto.android.thirdpart.pay.IThirdPartPayInfo;

/**
 * 微信支付参数，由 PayParameter 的 JSON 解析而来，各字段对应 PayReq 的同名字段。
 */
public class WXPayInfo implements IThirdPartPayInfo {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
