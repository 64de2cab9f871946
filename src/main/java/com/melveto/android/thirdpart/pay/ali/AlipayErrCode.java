package com.melveto.android.thirdpart.pay.ali;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 resultStatus 对照表
 */
public class AlipayErrCode {

    public static final int CODE_UNKNOWN = -1;

    public static final String MESSAGE_UNKNOWN = "其它支付错误";

    private static final Map<String, String> ERROR_MAP = new HashMap<>();

    static {
        ERROR_MAP.put("9000", "订单支付成功");
        ERROR_MAP.put("8000", "正在处理中，支付结果未知，请查询订单的支付状态");
        ERROR_MAP.put("4000", "订单支付失败");
        ERROR_MAP.put("5000", "重复请求");
        ERROR_MAP.put("6001", "用户中途取消");
        ERROR_MAP.put("6002", "网络连接出错");
        ERROR_MAP.put("6004", "支付结果未知，请查询订单的支付状态");
    }

    /**
     * Any status not in the table, null included, gives MESSAGE_UNKNOWN.
     */
    public static String getTextByCode(String resultStatus) {
        String text = resultStatus == null ? null : ERROR_MAP.get(resultStatus);
        return text == null ? MESSAGE_UNKNOWN : text;
    }

    /**
     * The status as a number; null or a non-numeric status gives CODE_UNKNOWN.
     */
    public static int getIntCodeByString(String resultStatus) {
        try {
            return Integer.parseInt(resultStatus);
        } catch (NumberFormatException e) {
            return CODE_UNKNOWN;
        }
    }
}
