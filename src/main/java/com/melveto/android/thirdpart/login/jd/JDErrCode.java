/*
 * Maps JD Kepler init and authorization error codes to messages. The codes and messages are
 * private, so callers reach them only through getMessageByCode.
 */
package com.melveto.android.thirdpart.login.jd;

import android.util.SparseArray;

public class JDErrCode {
    private static final int CODE_INIT_FAILED = -3001;
    private static final int CODE_INIT_UNFINISHED = -3002;
    private static final int CODE_URL_IS_NULL = -3003;
    private static final int CODE_OPEN_AUTH_FAILED = 3004;
    private static final int CODE_GET_AUTH_FAILED = -1;
    private static final int CODE_USER_CANCEL_AUTH = 2;
    private static final int CODE_AUTH_FAILED = 1;
    private static final int CODE_AUTH_NO_CONFIRM = 178;

    private static final String MESSAGE_INIT_FAILED = "京东开普勒初始化失败";
    private static final String MESSAGE_INIT_UNFINISHED = "开普勒初始化未结束";
    private static final String MESSAGE_URL_IS_NULL = "跳转链接为空";
    private static final String MESSAGE_OPEN_AUTH_FAILED = "打开授权页失败";
    private static final String MESSAGE_GET_AUTH_FAILED = "获取授权失败";
    private static final String MESSAGE_USER_CANCEL_AUTH = "用户取消授权";
    private static final String MESSAGE_AUTH_FAILED = "用户授权失败";
    private static final String MESSAGE_AUTH_NO_CONFIRM = "用户未确认授权";

    /**
     * SparseArray keyed by int code. Negative and positive codes share it as ordinary keys.
     */
    private static final SparseArray<String> ERROR_MAP = new SparseArray<>();

    static {
        // Filled once, when the class loads. Each code maps to one message, and a later put with
        // the same key would replace the earlier entry.
        ERROR_MAP.put(CODE_INIT_FAILED, MESSAGE_INIT_FAILED);
        ERROR_MAP.put(CODE_INIT_UNFINISHED, MESSAGE_INIT_UNFINISHED);
        ERROR_MAP.put(CODE_URL_IS_NULL, MESSAGE_URL_IS_NULL);
        ERROR_MAP.put(CODE_OPEN_AUTH_FAILED, MESSAGE_OPEN_AUTH_FAILED);

        ERROR_MAP.put(CODE_GET_AUTH_FAILED, MESSAGE_GET_AUTH_FAILED);
        ERROR_MAP.put(CODE_USER_CANCEL_AUTH, MESSAGE_USER_CANCEL_AUTH);
        ERROR_MAP.put(CODE_AUTH_FAILED, MESSAGE_AUTH_FAILED);
        ERROR_MAP.put(CODE_AUTH_NO_CONFIRM, MESSAGE_AUTH_NO_CONFIRM);
    }

    /**
     * SparseArray.get returns null for an unmapped key, so any code not listed above, for example
     * 0, yields null.
     */
    public static String getMessageByCode(int code) {
        return ERROR_MAP.get(code);
    }
}
