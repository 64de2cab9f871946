/*
 * Unchecked failure of a third-party login. It pairs an int code, fixed at construction, with the
 * exception message.
 */
package com.melveto.android.thirdpart.login;

/**
 * 第三方登录失败：错误码 + 提示文字
 */
public class ThirdPartLoginException extends RuntimeException {

    private final int code;

    public ThirdPartLoginException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
