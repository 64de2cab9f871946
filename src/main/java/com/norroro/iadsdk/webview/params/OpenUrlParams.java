/*
 * Holds the address of a new page and the extra request headers for it.
 */
package com.norroro.iadsdk.webview.params;

import java.util.Map;

/**
 * 新开页面：地址与附加请求头
 */
public class OpenUrlParams {
    public String url;
    public Map<String, String> heads;
}
