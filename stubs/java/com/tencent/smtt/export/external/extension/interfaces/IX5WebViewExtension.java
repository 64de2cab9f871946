// Stand-in for the Tencent X5 SDK core extension (com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension).
// Without an X5 core there is none: WebView.getX5WebViewExtension() returns null.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);
}
