// Stand-in for the Tencent X5 web view (com.tencent.smtt.sdk.WebView), as X5 runs without its core:
// a FrameLayout holding a system android.webkit.WebView, to which each call is forwarded; the system
// callbacks reach the X5 clients with this view as their argument. getView() returns the system web view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView mSystemWebView;
    private WebSettings mSettings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSystemWebView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // the page scrolls inside the system web view: report it as this view's scroll
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(mSystemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the data directory suffix of the system WebView, the engine used here.
     */
    public static void setDataDirectorySuffix(String suffix) {
        android.webkit.WebView.setDataDirectorySuffix(suffix);
    }

    /**
     * The view that shows the page: the system web view.
     */
    public View getView() {
        return mSystemWebView;
    }

    /**
     * No X5 core is loaded, so there is no X5 extension.
     */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(mSystemWebView.getSettings());
        }
        return mSettings;
    }

    public void loadUrl(String url) {
        mSystemWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mSystemWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mSystemWebView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mSystemWebView.addJavascriptInterface(object, name);
    }

    /**
     * A null client is wrapped as well, so the first forwarded callback throws
     * NullPointerException, whereas the system WebView accepts null to remove its client;
     * setWebChromeClient below behaves the same way.
     */
    public void setWebViewClient(WebViewClient client) {
        mSystemWebView.setWebViewClient(new SystemWebViewClient(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mSystemWebView.setWebChromeClient(new SystemWebChromeClient(client));
    }

    public boolean canGoBack() {
        return mSystemWebView.canGoBack();
    }

    public void goBack() {
        mSystemWebView.goBack();
    }

    public void reload() {
        mSystemWebView.reload();
    }

    public void onResume() {
        mSystemWebView.onResume();
    }

    public void onPause() {
        mSystemWebView.onPause();
    }

    public void destroy() {
        mSystemWebView.destroy();
    }

    /**
     * Carries the web view of a new window back to {@link WebChromeClient#onCreateWindow}'s sender.
     */
    public class WebViewTransport {
        private WebView mWebView;

        public synchronized void setWebView(WebView webView) {
            mWebView = webView;
        }

        public synchronized WebView getWebView() {
            return mWebView;
        }
    }

    private class SystemWebViewClient extends android.webkit.WebViewClient {
        private final WebViewClient mClient;

        SystemWebViewClient(WebViewClient client) {
            mClient = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, final android.webkit.WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return request.getRequestHeaders();
                }
            });
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }
    }

    private class SystemWebChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient mClient;

        SystemWebChromeClient(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      final Message resultMsg) {
            // the X5 client puts its new X5 web view into an X5 transport and sends the message;
            // its system web view then goes back to the system's transport
            final WebView.WebViewTransport transport = new WebView.WebViewTransport();
            final android.webkit.WebView.WebViewTransport systemTransport =
                    (android.webkit.WebView.WebViewTransport) resultMsg.obj;
            Message x5Msg = Message.obtain(new Handler(Looper.getMainLooper()), () -> {
                WebView newWebView = transport.getWebView();
                systemTransport.setWebView(newWebView == null ? null : newWebView.mSystemWebView);
                resultMsg.sendToTarget();
            });
            x5Msg.obj = transport;
            return mClient.onCreateWindow(WebView.this, isDialog, isUserGesture, x5Msg);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
            mClient.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView,
                                         android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            return mClient.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue,
                    new WebChromeClient.FileChooserParams() {
                        @Override
                        public String[] getAcceptTypes() {
                            return fileChooserParams.getAcceptTypes();
                        }
                    });
        }
    }
}
