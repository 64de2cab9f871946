/*
 * Unchecked payment failure that holds an int code, set once in the constructor, alongside the
 * usual exception message.
 */
package com.melveto.android.thirdpart.pay;

/**
 * 第三方支付失败：错误码 + 提示文字
 */
public class ThirdPartPayException extends RuntimeException {

    private final int code;

    public ThirdPartPayException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
