/*
 * Extends the X5 WebView with one replaceable scroll listener, which X5WebView uses to enable
 * pull-to-refresh only at the top of the page.
 */
package com.melveto.android.ui.widget.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebViewDelegate extends WebView {

    private static final String TAG = "X5WebViewDelegate";
    private OnScrollChangeListener mOnScrollChangeListener;

    public X5WebViewDelegate(Context context) {
        super(context);
    }

    public X5WebViewDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebViewDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The engine's own handling runs first, then the listener gets the new and old offsets.
        // With no listener set, scrolling does only the default work.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Holds one listener; a new call replaces the old one, and null turns forwarding off.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        /**
         * 滚动回调函数
         *
         * @param l    the scroll X
         * @param t    the scroll Y
         * @param oldl the old scroll X
         * @param oldt the old scroll Y
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
