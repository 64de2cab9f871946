package com.melveto.android.api.exception;

/**
 * 接口错误：错误码 + 提示文字。Unchecked, so it can be passed to onError and tested with instanceof.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
