/*
 * Lists the supported payment channels, each with a fixed numeric id: Alipay is 1 and WeChat is 2.
 */
package com.melveto.android.thirdpart.pay;

/**
 * 第三方支付类型
 */
public enum ThirdPartPayType {
    ALIPAY(1), WECHAT(2);

    ThirdPartPayType(int id) {
        this.id = id;
    }

    /**
     * 类型id
     */
    private int id;

    public int getId() {
        return id;
    }
}
