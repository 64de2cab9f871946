/*
 * Holds the order string that Alipay passes unchanged to PayTask.payV2.
 */
package com.melveto.android.thirdpart.pay.ali;

import com.melveto.android.thirdpart.pay.IThirdPartPayInfo;

public class AlipayInfo implements IThirdPartPayInfo {

    private String orderInfo;

    public AlipayInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
