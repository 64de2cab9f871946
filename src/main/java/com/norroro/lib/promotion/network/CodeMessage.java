package com.norroro.lib.promotion.network;

/**
 * 通用请求响应对象
 */
public class CodeMessage {
    /**
     * 响应代码
     */
    public int code;

    /**
     * 响应提示内容
     */
    public String message;
}
