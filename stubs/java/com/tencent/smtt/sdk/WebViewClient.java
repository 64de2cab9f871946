// Stand-in for the Tencent X5 SDK page-load client (com.tencent.smtt.sdk.WebViewClient):
// the callbacks the app overrides, with the system WebViewClient's defaults. The X5 WebView stand-in
// forwards the system web view's callbacks here.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public void onPageFinished(WebView view, String url) {
    }
}
