// Stand-in for the Baichuan trade SDK page opener (com.alibaba.baichuan.android.trade.AlibcTrade).
// There is no Taobao app here: a page goes into the caller's WebView; without one it opens as H5
// (handed to whatever views URLs) when the caller's show params ask for that fallback, or else the
// callback hears that Taobao is missing.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

import java.util.Map;

public class AlibcTrade {
    private static final int CODE_NO_TAOBAO = 1000;
    private static final String MESSAGE_NO_TAOBAO = "未安装淘宝或者淘宝版本太低";

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, Object taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(url);
            return;
        }
        if (showParams != null && showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeJumpH5) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        if (callback != null) {
            callback.onFailure(CODE_NO_TAOBAO, MESSAGE_NO_TAOBAO);
        }
    }
}
