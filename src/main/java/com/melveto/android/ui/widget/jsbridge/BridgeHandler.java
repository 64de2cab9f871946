package com.melveto.android.ui.widget.jsbridge;

/**
 * Java 端处理 JS 调用的处理器。function 把结果回传给 JS（JS 调用时没给回调也可以调用，结果被丢弃）。
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
