package com.norroro.iadsdk.listener;

/**
 * Reports the init result, with an error code on failure.
 */
public interface JrInitListener {
    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     *
     * @param code 错误码
     */
    void onInitFailed(int code);
}
