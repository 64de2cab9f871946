/*
 * Adds a local error code for a missing or outdated WeChat app to the WeChat SDK codes, and maps
 * that code to its message.
 */
package com.melveto.android.thirdpart.login.wx;

import android.util.SparseArray;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXErrCodeEx implements BaseResp.ErrCode {

    public static final int CODE_UNSUPPORTED = 1000;

    private static final SparseArray<String> ERROR_MAP = new SparseArray<>();

    public static final String MESSAGE_UNSUPPORTED = "未安装微信或者微信版本太低";

    static {
        ERROR_MAP.put(CODE_UNSUPPORTED, MESSAGE_UNSUPPORTED);
    }

    public static String getMessageByCode(int code) {
        // Returns null for any code except CODE_UNSUPPORTED, because that is the only entry put in
        // the map.
        return ERROR_MAP.get(code);
    }

}
