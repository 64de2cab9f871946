package com.norroro.iadsdk.webview;

/**
 * 页面滚动时更新工具栏透明度，并记下滚动位置
 */
public class ScrollListener implements X5WebView.OnX5WebViewScrollListener {
    public final WebActivity target;

    public ScrollListener(WebActivity target) {
        this.target = target;
    }

    @Override
    public void onScroll(int scrollY, boolean scrollEnd) {
        WebActivity.updateToolbarAlpha(target, scrollY, scrollEnd);
        target.scrollY = scrollY;
    }
}
