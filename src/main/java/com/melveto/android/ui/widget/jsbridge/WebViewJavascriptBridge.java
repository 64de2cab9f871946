package com.melveto.android.ui.widget.jsbridge;

/**
 * 向 JS 发送消息（JS 端由 WebViewJavascriptBridge.init 注册的处理器接收）。
 */
public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
