/*
 * Wraps an X5 WebView in a layout with a pull-to-refresh container, a progress bar and a
 * full-screen video container, and routes page events between the web content and the host screen.
 * Page and chrome callbacks update those views and forward to an optional X5WebViewListener. The
 * many small public methods let the JavaScript bridge objects reach that same listener. Navigation
 * goes through shouldOverrideUrl, which tries the bridge helper, external handlers and per-host
 * request headers before letting the view load normally. One host-to-header map is shared by both
 * JavaScript interfaces and the navigation logic, and init must bind the views before it touches
 * any settings or listeners.
 */
package com.melveto.android.ui.widget.x5;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.jsbridge.BridgeHandler;
import com.melveto.android.ui.widget.jsbridge.BridgeHelper;
import com.melveto.android.ui.widget.jsbridge.CallBackFunction;
import com.melveto.android.ui.widget.jsbridge.IWebView;
import com.melveto.android.ui.widget.jsbridge.WebViewJavascriptBridge;
import com.melveto.android.ui.widget.x5.jsbridge.CZBBridge;
import com.melveto.android.ui.widget.x5.jsbridge.SuperCardBridge;
import com.melveto.android.utils.CouponUrlDispatcher;
import com.melveto.android.utils.IntentUtils;
import com.melveto.android.utils.UrlUtils;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class X5WebView extends ConstraintLayout implements WebViewJavascriptBridge, IWebView {
    public static final String DOMAIN_CZB = "czb365.com";
    public static final String CZB_USER_AGENT = "HuanQiuWeiKa Android";
    public static final String DOMAIN_WECHAT_PAY = "https://wx.tenpay.com";
    public static final String WECHAT_REFERER = "http://www.app.example";
    public static final String DOMAIN_MEITUAN = "imeituan://";
    private static final String TAG = "X5WebView";
    /**
     * Progress at or above this value hides the bar; below it, the bar is shown with that value.
     */
    private static final int MAX_PROGRESS = 100;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webView)
    X5WebViewDelegate mWebView;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    private BridgeHelper mBridgeHelper;
    /**
     * Maps a host name to extra request headers. The same instance is handed to both JavaScript
     * interface objects and read in shouldOverrideUrl, so any entries they add are seen by later
     * navigations.
     */
    private HashMap<String, HashMap<String, String>> mDomainHeaderMap;
    /**
     * Whether pull-to-refresh may be used on the current page; while false, the scroll listener
     * never enables refresh and onPageFinished never ends one.
     */
    private boolean mCurrentPageCanRefresh;
    private X5WebViewListener mX5WebViewListener;
    private SuperCardBridge mSuperCardBridge;
    /**
     * The context passed at construction. The request-based override uses it, and
     * shouldOverrideUrl casts it to Activity for the association dialog.
     */
    private Context mContext;
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.d(TAG, "request: " + url);
            // Uses the WebView's own context here, unlike the request-based overload below, which
            // uses mContext.
            return shouldOverrideUrl(webView.getContext(), webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            try {
                String url = String.valueOf(webResourceRequest.getUrl());
                Map<String, String> headers = webResourceRequest.getRequestHeaders();
                Logger.d(TAG, "request: " + url);
                if (headers != null && !headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        Logger.d(TAG, "header: " + entry.getKey() + " value: " + entry.getValue());
                    }
                }
                return shouldOverrideUrl(mContext, webView, url);
            } catch (Exception e) {
                Logger.e(TAG, e);
                // Any exception while reading the request cancels the navigation instead of
                // letting the view load the URL.
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            mBridgeHelper.onPageFinished();

            if (mX5WebViewListener != null) {
                mX5WebViewListener.onPageFinished(s);
            }
            // Ends a pull-to-refresh started by the reload set up in init, but only on pages that
            // allow refresh.
            if (mCurrentPageCanRefresh && mSrlRefreshLayout != null && mSrlRefreshLayout.isRefreshing()) {
                mSrlRefreshLayout.finishRefresh();
            }
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        View mVideoView;
        IX5WebChromeClient.CustomViewCallback mCallback;

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
            // The new view never displays anything. It exists only to catch the popup's first
            // navigation and open that URL in a new WebActivity, so pages opened as new windows
            // land in a separate screen.
            WebView newWebView = new WebView(webView.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    WebActivity.start(view.getContext(), null, url);
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    WebActivity.start(view.getContext(), null, String.valueOf(request.getUrl()));
                    return true;
                }
            });
            // message.obj must be the transport supplied by the WebView. Attaching the new view
            // and sending the message completes window creation, and returning true reports that a
            // window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            transport.setWebView(newWebView);
            message.sendToTarget();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (mX5WebViewListener != null) {
                mX5WebViewListener.onReceiveTitle(s);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Example: a progress of 40 shows the bar at 40, and 100 hides it, so the bar is
            // visible only while a page loads.
            if (i < MAX_PROGRESS) {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(i);
            } else {
                mProgressBar.setVisibility(GONE);
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // The container holds at most one full-screen view, so any leftover child is cleared
            // first.
            if (mFlContainer.getChildCount() != 0) {
                mFlContainer.removeAllViews();
            }
            if (mFlContainer.getVisibility() == GONE) {
                mFlContainer.setVisibility(VISIBLE);
            }
            mVideoView = view;
            mFlContainer.addView(mVideoView);
            // Kept so that onHideCustomView can tell the engine the custom view is gone.
            mCallback = callback;
            if (mX5WebViewListener != null) {
                mX5WebViewListener.onEnterFullScreen();
            }
        }

        @Override
        public void onHideCustomView() {
            if (mVideoView != null) {
                mFlContainer.removeView(mVideoView);
                if (mFlContainer.getVisibility() == VISIBLE) {
                    mFlContainer.setVisibility(GONE);
                }
                mVideoView = null;
            }
            if (mCallback != null) {
                // The callback is notified and then cleared, so the engine is told only once for
                // each custom view.
                mCallback.onCustomViewHidden();
                mCallback = null;

            }
            if (mX5WebViewListener != null) {
                mX5WebViewListener.onExistFullScreen();
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (mX5WebViewListener != null) {
                // The older single-file path wraps its one accept type in an array and passes the
                // single-Uri callback, with null for the array callback.
                mX5WebViewListener.onUploadFile(new String[]{acceptType}, valueCallback, null);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                         FileChooserParams fileChooserParams) {
            if (mX5WebViewListener != null) {
                // Returning true means the listener now owns valueCallback and must answer it;
                // with no listener, the default behaviour applies.
                mX5WebViewListener.onUploadFile(fileChooserParams.getAcceptTypes(), null, valueCallback);
                return true;
            }
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    };

    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化
    private void init(Context context) {
        mContext = context;
        mCurrentPageCanRefresh = false;
        // inflate with this as root attaches the layout and returns this view, so ButterKnife
        // looks up the bound ids inside this widget. Every later step depends on those fields
        // being set.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_x5_webview, this));

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        //设置宽度居屏幕宽度
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        // Appends a marker to the engine's default user agent; CZB pages get a further suffix in
        // shouldOverrideUrl.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " SuperCard-v3.6.6");
        IX5WebViewExtension x5WebViewExtension = mWebView.getX5WebViewExtension();
        // The extension may be null, and then the scroll-bar setting is skipped.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }

        mBridgeHelper = new BridgeHelper(this);
        // Created before the two bridge objects and the header entry below, which all share this
        // one map.
        mDomainHeaderMap = new HashMap<>();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // 设置 CZB 内嵌对象
        mWebView.addJavascriptInterface(new CZBBridge(mDomainHeaderMap), "czb");
        // 设置 SuperCard 内嵌对象
        mSuperCardBridge = new SuperCardBridge(this, mDomainHeaderMap);
        mWebView.addJavascriptInterface(mSuperCardBridge, "supercard");
        //设置微信 H5 支付
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", WECHAT_REFERER);
        // Keyed by UrlUtils.getHost of the pay domain, so shouldOverrideUrl, which looks up each
        // URL by UrlUtils.getHost, finds the Referer for pages on that host.
        mDomainHeaderMap.put(UrlUtils.getHost(DOMAIN_WECHAT_PAY), headers);

        // createInstance has to run before getInstance.
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().sync();

        // Refresh is enabled only while the page sits at the top: a t of 0 enables it and a t of
        // 120 disables it. Pages that cannot refresh are left as they are.
        mWebView.setOnScrollChangeListener((l, t, oldl, oldt) -> {
            if (mCurrentPageCanRefresh) {
                mSrlRefreshLayout.setEnableRefresh(t == 0);
            }
        });
        // Starts disabled; the scroll listener enables it once a page that allows refresh is at
        // the top.
        mSrlRefreshLayout.setEnableRefresh(false);
        mSrlRefreshLayout.setEnableLoadMore(false);
        // A pull reloads the page, and onPageFinished then closes the refresh indicator.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> mWebView.reload());

    }

    public void loadUrl(String url) {
        Logger.d(TAG, "load url: " + url);
        mWebView.loadUrl(url);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void setCurrentPageCanRefresh(boolean canRefresh) {
        mCurrentPageCanRefresh = canRefresh;
    }

    /**
     * Called from the bridge side. Like the forwarding methods below it, this does nothing when no
     * listener is set, so calls made before setX5WebViewListener are dropped.
     */
    public void setShowToolbar(boolean showToolbar) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.showToolbar(showToolbar);
        }
    }

    public void onLoadRewardVideo(int placeId) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.onLoadRewardVideo(placeId);
        }
    }

    public void onShowRewardVideo(int placeId, String sign) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.onShowRewardVideo(placeId, sign);
        }
    }

    public void openNewWindow(String url) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.onOpenNewWindow(url);
        }
    }

    public void closeCurrentWindow() {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.onCloseCurrentWindow();
        }
    }

    public void jumpToPage(int pageId, int countDownSeconds) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.jumpToPage(pageId, countDownSeconds);
        }
    }

    public void requestLogin() {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.requestLogin();
        }
    }

    public void jumpToWithdrawal() {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.jumpToWithdrawal();
        }
    }

    public void showRewardVideoAdBack(int placeId, String sign, int status) {
        // This method and setAccessToken go to the supercard interface object created in init, not
        // to the listener.
        if (mSuperCardBridge != null) {
            mSuperCardBridge.showRewardVideoAdBack(placeId, sign, status);
        }
    }

    public void setAccessToken(String accessToken) {
        if (mSuperCardBridge != null) {
            mSuperCardBridge.setAccessToken(accessToken);
        }
    }

    public void materialAuth(MaterialsAuth auth) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.materialsAuth(auth);
        }
    }

    public int getAuthNotifyCount(int materialsSource) {
        if (mX5WebViewListener != null) {
            return mX5WebViewListener.getAuthNotifyCount(materialsSource);
        }
        // Returns -1 without a listener, the same value as the listener's default.
        return -1;
    }

    public void addAuthNotifyCount(int materialsSource) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.addAuthNotifyCount(materialsSource);
        }
    }

    public void dispatchCouponUrl(int materialsSource, String url) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.dispatchCouponUrl(materialsSource, url);
        }
    }

    public void changeStatusBarColor(String color) {
        if (mX5WebViewListener != null) {
            mX5WebViewListener.changeStatusBarColor(color);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        // Bridge registration and messaging all delegate to the BridgeHelper built in init around
        // this view.
        mBridgeHelper.setDefaultHandler(handler);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mBridgeHelper.registerHandler(handlerName, handler);
    }

    public void unregisterHandler(String handlerName) {
        mBridgeHelper.unregisterHandler(handlerName);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        mBridgeHelper.callHandler(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        mBridgeHelper.send(data);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        mBridgeHelper.send(data, responseCallback);
    }

    public void setX5WebViewListener(X5WebViewListener x5WebViewListener) {
        mX5WebViewListener = x5WebViewListener;
    }

    /**
     * Returns true when the web history used up the back press, and false so the caller can handle
     * it some other way.
     */
    public boolean onBackPressed() {
        // 后退一页
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void destroy() {
        mWebView.destroy();
    }

    private boolean shouldOverrideUrl(Context context, WebView webView, String url) {
        // Order matters. Bridge messages, downloads, the DOMAIN_MEITUAN scheme and other non-URL
        // schemes are each handled before any page load, and the scheme check comes before the
        // generic non-URL branch so that its dialog takes precedence.
        if (mBridgeHelper.shouldOverrideUrlLoading(url)) {
            return true;
        }
        if (UrlUtils.isDownloadUrl(url)) {
            IntentUtils.handleUrl(context, url);
            return true;
        }
        // The context must be an Activity here because of the cast. The dialog is shown instead of
        // launching the scheme.
        if (url.startsWith(DOMAIN_MEITUAN) && !CouponUrlDispatcher.getAllowAssociationStart()) {
            CouponUrlDispatcher.showAssociationStartDialog((Activity) context);
            return true;
        }
        if (!UrlUtils.isUrl(url)) {
            IntentUtils.handleUrl(context, url);
            return true;
        }
        // CZB 页面追加专用 UA 后再加载
        String czbHost = UrlUtils.getHost(url);
        // Matches the domain itself or any subdomain. A host made of m. followed by DOMAIN_CZB
        // matches, while one made of x followed by DOMAIN_CZB does not, because the suffix check
        // needs the leading dot.
        if (czbHost != null && (czbHost.equals(DOMAIN_CZB) || czbHost.endsWith("." + DOMAIN_CZB))) {
            WebSettings webSettings = mWebView.getSettings();
            String originUserAgent = webSettings.getUserAgentString();
            // The contains check keeps the suffix from being appended again on each CZB
            // navigation.
            if (!originUserAgent.contains(CZB_USER_AGENT)) {
                webSettings.setUserAgentString(originUserAgent + " " + CZB_USER_AGENT);
            }
            // 带上 CZBBridge 为 czb365.com 设置的请求头
            HashMap<String, String> czbHeaders = mDomainHeaderMap.get(DOMAIN_CZB);
            // Headers are looked up under the bare DOMAIN_CZB key, so every CZB subdomain shares
            // one entry, and an empty map is used when none is set. Returning true stops the
            // default load, since this call loads the URL itself.
            webView.loadUrl(url, czbHeaders != null ? czbHeaders : new HashMap<>());
            return true;
        }
        HashMap<String, String> headers = new HashMap<>();
        // 微信 H5 支付 HEADER
        String host = UrlUtils.getHost(url);
        // Any host with an entry in the shared map gets its headers attached, not only the pay
        // host.
        HashMap<String, String> wxHeader = mDomainHeaderMap.get(host);
        if (wxHeader != null) {
            headers.putAll(wxHeader);
        }
        // Only URLs that need extra headers are loaded here; returning false lets the WebView load
        // everything else itself.
        if (!headers.isEmpty()) {
            webView.loadUrl(url, headers);
            return true;
        }
        return false;
    }

}
