/*
 * Lets page script store one header key and value for a fixed host in a header map that is handed
 * in by whoever creates the bridge.
 */
package com.melveto.android.ui.widget.x5.jsbridge;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 为 czb365.com 设置额外请求头，每次调用都会替换该域名下已有的请求头
 */
public class CZBBridge {
    public static final String HOOK_NAME_CZB = "czb";

    private Map<String, HashMap<String, String>> mDomainHeaderMap;

    public CZBBridge(Map<String, HashMap<String, String>> domainHeaderMap) {
        mDomainHeaderMap = domainHeaderMap;
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        // A fresh inner map replaces the host's entry, so only the latest pair survives: calling
        // with (a,1) and then (b,2) leaves only b mapped to 2.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put(key, value);
        mDomainHeaderMap.put("czb365.com", headerMap);
    }
}
