/*
 * Maps Alibc login error codes to messages. getMessageByCode returns null for any code not
 * registered, and only 1000 is registered.
 */
package com.melveto.android.thirdpart.login.ali;

import android.util.SparseArray;

public class AliErrCode {
    public static final int CODE_UNSUPPORTED = 1000;
    public static final String MESSAGE_UNSUPPORTED = "未安装淘宝或者淘宝版本太低";

    private static final SparseArray<String> ERROR_MAP = new SparseArray<>();

    static {
        ERROR_MAP.put(CODE_UNSUPPORTED, MESSAGE_UNSUPPORTED);
    }

    public static String getMessageByCode(int code) {
        return ERROR_MAP.get(code);
    }
}
