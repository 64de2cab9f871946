/*
 * Adds two local codes to the WeChat SDK's BaseResp.ErrCode constants and maps each one to its
 * message in a SparseArray that a static block fills once.
 */
package com.melveto.android.thirdpart.pay.wx;

import android.util.SparseArray;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXErrCodeEx implements BaseResp.ErrCode {

    public static final int CODE_UNSUPPORTED = 1000;

    public static final int CODE_INVALID_PAY_INFO = 1001;

    /**
     * Holds only the two local codes, so the SDK codes inherited from BaseResp.ErrCode have no
     * text here.
     */
    private static final SparseArray<String> ERROR_MAP = new SparseArray<>();

    public static final String MESSAGE_UNSUPPORTED = "未安装微信或者微信版本太低";

    public static final String MESSAGE_INVALID_PAY_INFO = "支付参数错误";

    static {
        ERROR_MAP.put(CODE_UNSUPPORTED, MESSAGE_UNSUPPORTED);
        ERROR_MAP.put(CODE_INVALID_PAY_INFO, MESSAGE_INVALID_PAY_INFO);
    }

    /**
     * Returns null for any code not put in ERROR_MAP.
     */
    public static String getMessageByCode(int code) {
        return ERROR_MAP.get(code);
    }

}
