/*
 * Shows a page in a platform WebView under a toolbar with back and close icons; start opens it
 * with a source position and a URL. onCreate runs initView, then configWebview, then initData.
 * That order is needed: settings and clients need the view found by initView, and the URL is
 * loaded only once they are in place. Addresses rejected by UrlUtils.isUrl go to IntentUtils
 * instead of loading. A page that opens a new window gets an unattached popup WebView whose
 * navigation reopens this activity with that URL. onDestroy stops and destroys the popups and the
 * main view.
 */
package com.melveto.android.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melveto.android.R;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.IntentUtils;
import com.melveto.android.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class WebPrivacyActivity extends AppCompatActivity {
    private static final String SOURCE_POSITION = "SOURCE_POSITION";
    private static final String WEB_URL = "WEB_URL";
    private ConstraintLayout mClWebToolbar;
    private TextView mTvTitle;
    private ImageView mBack;
    private ImageView mClose;

    private WebView mWebView;

    /**
     * Holds popups created by onCreateWindow, so onDestroy can stop and destroy them.
     */
    private final List<WebView> mPopupWebViews = new ArrayList<>();



    /**
     * Read from the intent in initData; stays null if the extra is absent or has another type.
     */
    private SourcePosition mPosition;
    /**
     * 是否可以返回
     */
    private boolean mCanGoBack;

    private String TAG = "WebPrivacy";
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older string-based callback; it shares the decision with the request-based overload
            // below.
            return shouldOverrideUrl(view.getContext(), view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // If reading the request URL throws, the method falls through to return true, so that
            // navigation is not loaded.
            try {
                String url = String.valueOf(request.getUrl());
                return shouldOverrideUrl(view.getContext(), view, url);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        // Returns true, so the WebView loads nothing, for addresses UrlUtils.isUrl rejects, after
        // passing them to IntentUtils.handleUrl. Returns false to let the WebView load all other
        // addresses itself.
        private boolean shouldOverrideUrl(Context context, WebView view, String url) {
            Logger.d("shouldOverrideUrl", url);
            if (!UrlUtils.isUrl(url)) {
                IntentUtils.handleUrl(context, url);
                return true;
            } else {
                return false;
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup is never added to the layout; it exists only to catch the new window's
            // navigation.
            final WebView notify = new WebView(view.getContext());
            mPopupWebViews.add(notify);
            notify.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Opens a new instance of this activity with the same source position and the
                    // popup's URL. Returning true keeps the popup itself from loading anything.
                    start(webView.getContext(), mPosition, url);
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    start(webView.getContext(), mPosition, String.valueOf(request.getUrl()));
                    return true;
                }
            });

            // The new view must be handed to the transport in resultMsg.obj and the message sent,
            // or the page's window request is not completed. Returning true reports that a window
            // was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(notify);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTvTitle != null) {
                mTvTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Every location prompt is answered with deny and not retained, so pages never get a
            // position even though geolocation is enabled in the settings.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    /**
     * The position is stored as a Serializable extra, matching the getSerializableExtra read in
     * initData; a null position or URL is stored as null.
     */
    public static void start(Context context, SourcePosition position, String url) {
        Intent intent = new Intent(context, WebPrivacyActivity.class);
        intent.putExtra(SOURCE_POSITION, position);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_privacy_web);

        // configWebview needs mWebView from initView, and initData must come last because it loads
        // the URL into the configured view.
        initView();
        configWebview();
        initData();
    }

    private void initView() {
        mClWebToolbar = findViewById(R.id.cl_web_privacy_toolbar);
        mTvTitle = findViewById(R.id.tv_toolbar_privacy_title);
        mWebView = findViewById(R.id.privacy_webview);
        mClose = findViewById(R.id.iv_toolbar_privacy_close);
        mBack = findViewById(R.id.iv_toolbar_privacy_back);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });


    }

    public void onBackClicked() {
        // initData always sets mCanGoBack to true, so the back icon first steps back through page
        // history and leaves the activity only when no history remains.
        if (mCanGoBack && !backPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * web back
     */
    public boolean backPressed() {
        // Returns true when a history step was taken, which tells onBackClicked not to leave.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void onCloseClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The list is cleared after the popups are destroyed, so it keeps no destroyed views.
        for (WebView popup : mPopupWebViews) {
            popup.stopLoading();
            popup.destroy();
        }
        mPopupWebViews.clear();
        if (mWebView != null) {
            mWebView.stopLoading();
            // The view is detached from its parent before destroy, so the layout no longer holds a
            // destroyed view.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // Reset before reading, so a failed read leaves the position null rather than a stale
        // value.
        mPosition = null;
        mCanGoBack = true;

        try {
            // An extra of another type throws ClassCastException on this cast; it is logged and
            // mPosition stays null.
            mPosition = (SourcePosition) getIntent().getSerializableExtra(SOURCE_POSITION);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        String url = getIntent().getStringExtra(WEB_URL);

        Logger.d(TAG, "url before replace info: " + url);

        // The URL that loads is the result of replaceUserInfo, which gets a position that may be
        // null, not the raw extra logged above.
        url = UrlUtils.replaceUserInfo(mPosition, url);


        mWebView.loadUrl(url);
    }

    private void configWebview(){
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Together with setSupportMultipleWindows(true) below, this routes script-opened windows
        // to onCreateWindow.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);



        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        String webUserAgent = webSetting.getUserAgentString();
        // Appends an app marker to the platform's default user agent, so pages can recognise this
        // app.
        webSetting.setUserAgentString(webUserAgent + " SuperCard-v3.6.6");


        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示

        // The clients are installed after all settings, just before initData loads the URL.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

}
