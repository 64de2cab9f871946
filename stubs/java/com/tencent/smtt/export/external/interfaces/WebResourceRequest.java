// Stand-in for the Tencent X5 SDK request of a page load (com.tencent.smtt.export.external.interfaces.WebResourceRequest):
// the X5 WebView stand-in fills it from the system web view's request.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();
}
