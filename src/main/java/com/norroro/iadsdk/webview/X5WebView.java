/*
 * A WebView that loads every URL with the request headers in SdkUtils.webHeads when that map is
 * non-null and non-empty. It also reports each scroll change to one listener, along with whether
 * the visible area has reached the bottom of the content.
 */
package com.norroro.iadsdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norroro.iadsdk.ad.platform.SdkUtils;

import java.util.Map;

/**
 * 游戏页面使用的 WebView：回调滚动位置，加载地址时带上 SdkUtils.setWebHeads 保存的请求头
 */
public class X5WebView extends WebView {

    public interface OnX5WebViewScrollListener {
        /**
         * @param scrollY   纵向滚动位置
         * @param scrollEnd 是否已滚动到底部
         */
        void onScroll(int scrollY, boolean scrollEnd);
    }

    public OnX5WebViewScrollListener scrollListener;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnX5WebViewScrollListener(OnX5WebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        Map<String, String> heads = SdkUtils.webHeads;
        if (heads != null && !heads.isEmpty()) {
            super.loadUrl(url, heads);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The view is at the bottom when scrollY plus its own height reaches the total scroll
            // range. For example, t=1200, height=800 and range=2000 gives true.
            scrollListener.onScroll(t, t + getHeight() >= computeVerticalScrollRange());
        }
    }
}
