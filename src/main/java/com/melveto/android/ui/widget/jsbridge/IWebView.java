package com.melveto.android.ui.widget.jsbridge;

/**
 * BridgeHelper 所需的 WebView 能力：加载 "javascript:" 地址来执行脚本。
 */
public interface IWebView {
    void loadUrl(String url);
}
