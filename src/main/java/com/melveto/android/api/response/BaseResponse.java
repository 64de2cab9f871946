/*
 * Getter-only holder for the status, message and server time shared by responses; nothing here
 * assigns them, so an unset status or timestamp reads as 0.
 */
package com.melveto.android.api.response;

/**
 * 所有接口响应的公共部分。status 200 表示成功，其他值为错误码；timestamp 为服务器时间（毫秒）。
 */
public class BaseResponse {
    /**
     * 状态码
     */
    private int status;
    /**
     * 提示信息
     */
    private String message;
    /**
     * 服务器时间
     */
    private long timestamp;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
