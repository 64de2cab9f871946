/*
 * Hosts a game or ad page in an X5WebView under a toolbar, and links that page to rewarded video
 * ads and to the SDK's game listener. start packs the URL, the position id and optional headers
 * into an Intent. onCreate reads them, reports event 20 when the URL carries a gameAppId, and sets
 * up the window, toolbar and WebView, registering JsBridge as "jriad" with this activity. Requests
 * whose path lies under an unpacked game folder are served from disk, and non-http(s) links are
 * handed to other apps. WebEventListener methods style the bar, open URLs and load or show reward
 * videos, and JrAdListener results return to the page as JavaScript callbacks and as game listener
 * calls on the UI thread.
 */
package com.norroro.iadsdk.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.norroro.iadsdk.GameResourceManager;
import com.norroro.iadsdk.JrAdManager;
import com.norroro.iadsdk.JrIadSdk;
import com.norroro.iadsdk.R;
import com.norroro.iadsdk.ad.JrAdRewardVideo;
import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.listener.JrAdListener;
import com.norroro.iadsdk.listener.JrGameListener;
import com.norroro.iadsdk.network.entity.EventReport;
import com.norroro.iadsdk.EventLogger.EventLoggerHolder;
import com.norroro.iadsdk.utils.StatusBarUtils;
import com.norroro.iadsdk.utils.ServerClock;
import com.norroro.iadsdk.webview.params.BarStyleParams;
import com.norroro.iadsdk.webview.params.OpenUrlParams;
import com.norroro.iadsdk.webview.params.RewardVideoLoadParams;
import com.norroro.iadsdk.webview.params.RewardVideoShowParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebEventListener for requests coming from the page and JrAdListener for ad results;
 * view changes made from these callbacks are posted with runOnUiThread.
 */
public class WebActivity extends AppCompatActivity implements WebEventListener, JrAdListener {
    public X5WebView webView;
    public RelativeLayout toolbarLayout;
    public TextView toolbarTitle;
    public ImageView closeButton;
    public ImageView backButton;
    public ProgressBar progressBar;

    public String url;
    /**
     * Game id from the gameAppId URL parameter; 0 means it is missing or could not be parsed, and
     * onPageFinished replaces it when a later page carries a different non-zero id.
     */
    public int gameAppId = 0;
    public int positionId = 0;
    /**
     * Set by onRewardVideoReward and cleared by showRewardVideo and notifyRewardVideoShown;
     * onClosed turns it into the status sent to the page, where true gives 0 and false gives 1.
     */
    public boolean rewardGranted = false;
    /**
     * The posid of the last reward, sent as advertUid when the ad closes; empty when no reward
     * came since the last show.
     */
    public String rewardParam;
    /**
     * When true, the toolbar starts transparent and fades in as the page scrolls, and the web view
     * is not pushed below it.
     */
    public boolean immersiveFade = true;
    public boolean toolbarHidden = false;
    /**
     * Target toolbar color as ARGB; its alpha is the ceiling for the scroll fade.
     */
    public int toolbarColor = Color.WHITE;

    /**
     * Reward videos cached by placeId string, so a later show finds the instance that was loaded;
     * each one is destroyed in onDestroy.
     */
    public Map<String, JrAdRewardVideo> rewardVideos = new HashMap<>();
    /**
     * Copied from the JrIadSdk singleton in onCreate, so a listener set later is not seen here;
     * every use checks it for null.
     */
    public JrGameListener gameListener;

    /**
     * Always puts the URL and the position id. Headers are added only when the map is non-empty,
     * as a JSON object string under WEB_HEADS; if building the JSON fails, the extra is still put
     * but with a null value.
     */
    public static void start(Context context,int positionId, String url, Map<String, String> heads) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("WEB_URL", url);
        starter.putExtra("POSITION_ID", positionId);
        if (heads != null && !heads.isEmpty()) {
            JSONObject jsonHeads;
            try {
                jsonHeads = new JSONObject();
                for (String key : heads.keySet()) {
                    jsonHeads.put(key.toString(), heads.get(key).toString());
                }
            } catch (JSONException e) {
                SdkUtils.logError("JsonUtils", null, e);
                jsonHeads = null;
            }
            starter.putExtra("WEB_HEADS", jsonHeads != null ? jsonHeads.toString() : null);
        }
        context.startActivity(starter);
    }

    @SuppressLint({
        "AddJavascriptInterface"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the window surface an alpha-capable format, so translucent content can show
        // through.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.jrad_activity_web);

        // Headers from start are parsed back from JSON and handed to SdkUtils.setWebHeads; a parse
        // failure is only logged.
        if (getIntent().hasExtra("WEB_HEADS")) {
            String json = getIntent().getStringExtra("WEB_HEADS");
            try {
                SdkUtils.setWebHeads(new JSONObject(json));
            } catch (JSONException e) {
                SdkUtils.logError("JsonUtils", null, e);
            }
        }
        if (getIntent().hasExtra("POSITION_ID")) {
            positionId = getIntent().getIntExtra("POSITION_ID", 0);
        }
        // Without a URL the activity shows a toast and calls finish, but finish only schedules the
        // close, so the rest of onCreate still runs.
        if (!getIntent().hasExtra("WEB_URL")) {
            Toast.makeText(this, "未指定地址", Toast.LENGTH_LONG).show();
            finish();
        }

        gameListener = JrIadSdk.getInstance().gameListener;

        url = getIntent().getStringExtra("WEB_URL");
        // For a URL ending in ?gameAppId=123, gameAppId becomes 123 and event 20 is reported with
        // it. A missing or empty parameter reports nothing, while a non-numeric value still
        // reports, with gameAppId 0.
        String gameAppIdFromUrl = SdkUtils.getUrlParam(url, "gameAppId");
        if (!SdkUtils.isNullOrEmpty(gameAppIdFromUrl)) {
            gameAppId = parseGameAppId(gameAppIdFromUrl);
            EventReport eventReport = new EventReport();
            eventReport.eventId = 20;
            eventReport.positionId = positionId;
            eventReport.gameAppId = gameAppId;
            eventReport.createTime = ServerClock.Holder.instance.getTime();
            EventLoggerHolder.instance.addEvent(eventReport);
        }

        toolbarLayout = findViewById(R.id.jrad_cl_web_toolbar);
        toolbarTitle = findViewById(R.id.jrad_tv_toolbar_title);
        closeButton = findViewById(R.id.jrad_iv_toolbar_close);
        // Close exits through GameExitRunnable even when the page has history, while back first
        // walks the WebView history.
        closeButton.setOnClickListener(new OnToolbarClickListener() {
            @Override
            public void onToolbarClick(View v) {
                onCloseClick(WebActivity.this);
            }
        });
        backButton = findViewById(R.id.jrad_iv_toolbar_back);
        backButton.setOnClickListener(new OnToolbarClickListener() {
            @Override
            public void onToolbarClick(View v) {
                onBackClick(WebActivity.this);
            }
        });
        progressBar = findViewById(R.id.jrad_webview_progress_bar);
        webView = findViewById(R.id.jrad_webView);

        // Resets the fade defaults and paints the bars transparent: brightness 0 selects the dark
        // status bar style, and alpha 0 hides the title text.
        immersiveFade = true;
        toolbarColor = Color.WHITE;
        applyStatusBarColor(Color.TRANSPARENT);

        // On Lollipop and later the window draws its own status bar background, and translucent
        // status is cleared so that a status bar color can take effect; the navigation bar stays
        // translucent. Older versions fall back to a translucent status bar through
        // StatusBarUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtils.setTranslucentStatus(this);
        }

        // Sets the toolbar's top margin to the status bar height, so it sits just below the status
        // bar while the content runs behind it; the cast requires the toolbar's parent to be a
        // FrameLayout.
        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbarLayout.getLayoutParams();
        toolbarLayoutParams.setMargins(
            toolbarLayoutParams.leftMargin,
            StatusBarUtils.getStatusBarHeight(this),
            toolbarLayoutParams.rightMargin,
            toolbarLayoutParams.bottomMargin
        );
        toolbarLayout.setLayoutParams(toolbarLayoutParams);

        WebSettings webSetting = webView.getSettings();
        // 设置可访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        // Scripts may open windows, and because multiple windows are supported below, such opens
        // reach onCreateWindow, which relaunches them in a new WebActivity.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        // 设置出现缩放工具
        webSetting.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        // 是否开启这些 web 特性
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Pages loaded from file: URLs may not read other file: URLs or other origins, even though
        // file access itself is turned on above.
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);

        // Appends a fixed marker to the default user agent, so pages can tell they are running
        // inside this SDK.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " jriad-116");
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        // Both clients are instance fields whose initializers run when the activity is
        // constructed, before onCreate, so they are non-null here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Page scripts reach the bridge as window.jriad; the bridge is given this activity, which
        // implements WebEventListener.
        JsBridge jsBridge = new JsBridge(this, this);
        webView.addJavascriptInterface(jsBridge, "jriad");
        webView.setOnX5WebViewScrollListener(new ScrollListener(this));
        webView.loadUrl(url);
    }

    /**
     * Returns a digits-only string as an int, and 0 otherwise. The pattern [0-9]* also matches the
     * empty string, where parseInt throws and the catch yields 0. For example, "42" gives 42, "-5"
     * and "4a" fail the pattern and give 0, and "3000000000" exceeds Integer.MAX_VALUE, so
     * parseInt throws and the result is 0.
     */
    public final int parseGameAppId(String gameAppIdFromUrlStr) {
        int gameAppId = 0;
        try {
            if (Pattern.compile("[0-9]*").matcher(gameAppIdFromUrlStr).matches()) {
                gameAppId = Integer.parseInt(gameAppIdFromUrlStr);
            }
        } catch (Exception e) {
            SdkUtils.log(6, "WebActivity", "" + e.getMessage());
        }
        return gameAppId;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symlinks, and appends a
     * separator to the base so that "/data/g" does not accept "/data/g2/x". For example, base
     * "/data/g" and file "/data/g/res/../../etc/x" resolve to "/data/etc/x", which fails the
     * prefix test, and the base itself is also rejected. Throws IOException when a canonical path
     * cannot be computed.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }

    /**
     * Client for the main WebView: it watches finished pages for gameAppId changes, sends non-web
     * links to other apps and serves unpacked game files from disk.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        // URL of the last finished page whose gameAppId was checked.
        public String lastUrl = null;
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Back button visibility follows the WebView history after each finished page, so the
            // button appears once there is a page to go back to.
            if (webView.canGoBack()) { //网页可以向后退
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            if (view == null || view.getUrl() == null) {
                return;
            }
            String realUrl = view.getUrl();
            SdkUtils.log(3, "WebActivity", "realUrl=" + realUrl);
            // The same URL finishing again is ignored, so each change of URL is checked at most
            // once.
            if (realUrl.equals(lastUrl)) {
                return;
            }
            lastUrl = view.getUrl();
            String gameAppIdFromUrl = SdkUtils.getUrlParam(lastUrl, "gameAppId");
            if (SdkUtils.isNullOrEmpty(gameAppIdFromUrl)) {
                return;
            }
            int gameAppIdFromUrlInt = parseGameAppId(gameAppIdFromUrl);
            // Ids that parse to 0 are ignored rather than clearing the current id.
            if (gameAppIdFromUrlInt == 0) {
                return;
            }
            SdkUtils.log(3, "WebActivity", "gameAppIdFromUrl=" + gameAppIdFromUrlInt);
            // Event 20 is reported only when the id differs from the current one, so an id already
            // reported in onCreate is not reported again.
            if (gameAppIdFromUrlInt != gameAppId) {
                gameAppId = gameAppIdFromUrlInt;
                EventReport eventReport = new EventReport();
                eventReport.eventId = 20;
                eventReport.positionId = positionId;
                eventReport.gameAppId = gameAppId;
                eventReport.createTime = ServerClock.Holder.instance.getTime();
                EventLoggerHolder.instance.addEvent(eventReport);
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse webResponse = interceptLocalFile(Uri.parse(url));
            if (webResponse != null) {
                return webResponse;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself.
            return handleUrl(view.getContext(), url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Any exception while reading the request URL cancels the navigation, because the
            // catch returns true.
            try {
                String url = String.valueOf(request.getUrl());
                return handleUrl(view.getContext(), url);
            } catch (Exception e) {
                SdkUtils.logError("WebActivity", null, e);
                return true;
            }
        }

        // 处理拦截URL：非 http(s) 地址交给第三方应用打开
        public final boolean handleUrl(Context context, String url) {
            SdkUtils.log(3, "shouldOverrideUrl", url);
            boolean isHttpScheme = !SdkUtils.isNullOrEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
            if (!isHttpScheme) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {//防止没有安装的情况
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    SdkUtils.logError("CommonUtils", null, e);
                }
                return true;
            }
            return false;
        }

        @SuppressLint("WrongConstant")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
            WebResourceResponse webResponse = interceptLocalFile(webResourceRequest.getUrl());
            if (webResponse != null) {
                return webResponse;
            } else {
                return super.shouldInterceptRequest(view, webResourceRequest);
            }
        }

        // 用本地解压的游戏资源替换网络请求
        @SuppressLint("WrongConstant")
        public final WebResourceResponse interceptLocalFile(Uri uri) {
            try {
                // Only the URL path is used; the scheme, host and query are ignored.
                String path = uri.getPath();
                // GameResourceManager.instance is shared static state, created here on first use
                // if nothing has set it; its unpackedPaths maps URL path prefixes to folders on
                // disk.
                if (GameResourceManager.instance == null) {
                    GameResourceManager.instance = new GameResourceManager();
                }
                Map<String, String> paths = GameResourceManager.instance.unpackedPaths;

                if(paths != null && paths.size() > 0) {
                    String workPath = "";
                    // Takes the first entry, in the map's iteration order, whose key is a prefix
                    // of the path, so with overlapping prefixes the result depends on that order.
                    for(Map.Entry<String, String> entry : paths.entrySet()) {
                        if(path.startsWith(entry.getKey())) {
                            workPath = paths.get(entry.getKey());
                            break;
                        }
                    }
                    if(!SdkUtils.isNullOrEmpty(workPath)) {
                        // A path with no separator falls through to the network.
                        int i = path.lastIndexOf(File.separator);
                        if (i != -1) {
                            String fileName = path.substring(i + 1);
                            String MIMEType = "";
                            // Only these extensions are served locally, and matching is
                            // case-sensitive, so "A.PNG" or any unlisted type goes to the network.
                            if (fileName.endsWith(".js")) {
                                MIMEType = "application/x-javascript";
                            } else if (fileName.endsWith(".json")) {
                                MIMEType = "application/json";
                            } else if (fileName.endsWith(".css")) {
                                MIMEType = "text/css";
                            } else if (fileName.endsWith(".png")) {
                                MIMEType = "image/png";
                            } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                                MIMEType = "image/jpeg";
                            } else if (fileName.endsWith(".webp")) {
                                MIMEType = "image/webp";
                            } else if (fileName.endsWith(".gif")) {
                                MIMEType = "image/gif";
                            } else if (fileName.endsWith(".mp3")) {
                                MIMEType = "audio/mpeg";
                            } else if (fileName.endsWith(".mp4")) {
                                MIMEType = "video/mp4";
                            } else if (fileName.endsWith(".mpeg")) {
                                MIMEType = "video/mpeg";
                            } else if (fileName.endsWith(".wma")) {
                                MIMEType = "audio/x-ms-wma";
                            } else if (fileName.endsWith(".avi")) {
                                MIMEType = "video/x-msvideo";
                            } else if (fileName.endsWith(".flv")) {
                                MIMEType = "video/x-flv";
                            } else if (fileName.endsWith(".mov")) {
                                MIMEType = "video/quicktime";
                            }else if (fileName.endsWith(".rmvb")) {
                                MIMEType = "application/vnd.rn-realmedia-vbr";
                            }else if (fileName.endsWith(".html")) {
                                MIMEType = "text/html";
                            }
                            if (!SdkUtils.isNullOrEmpty(MIMEType)) {
                                // The full URL path, prefix included, is appended to the folder:
                                // folder "/data/g" and path "/game1/img/a.png" give
                                // "/data/g/game1/img/a.png".
                                String realPath = workPath + path;
                                File file = new File(realPath);
                                // A path that resolves outside the folder, for example through
                                // ".." segments, gets null and so goes to the network.
                                if (!isInsideFolder(new File(workPath), file)) {
                                    return null;
                                }
                                // The open stream is handed to the response for the WebView to
                                // read; a missing file throws here, is logged, and the method
                                // yields null.
                                FileInputStream inputStream = new FileInputStream(file);
                                // Every file, binary or text, is declared with UTF-8 encoding.
                                return new WebResourceResponse(MIMEType, StandardCharsets.UTF_8.name(), inputStream);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null path from the Uri, is logged, and the request
                // falls back to the network.
                SdkUtils.log(6, "WebActivity", e.getMessage());
            }
            return null;
        }
    };

    /**
     * Chrome client that handles popup windows, geolocation prompts, the load progress bar and the
     * page title.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView newwebView = new WebView(view.getContext());
            newwebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    start(view.getContext(), positionId, url, null);
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    start(view.getContext(), positionId, String.valueOf(request.getUrl()), null);
                    return true;
                }
            });
            // The throwaway view must be set on the transport and the message sent before the
            // pending window can receive its URL; returning true tells the WebView that a window
            // was provided.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newwebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The page gets the location only when the user allows it, and only this time.
            new AlertDialog.Builder(WebActivity.this)
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // While the page loads, the bar is shown and tracks progress; at 100 the bar hides and
            // the close button is made visible, so the close button is always visible after a full
            // load.
            if (newProgress < 100) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The toolbar title follows the page's document title.
            super.onReceivedTitle(view, title);
            if (toolbarTitle != null) {
                toolbarTitle.setText(title);
            }
        }
    };

    /**
     * Brightness weights red 0.21, green 0.72 and blue 0.07 and ignores alpha: white gives 255,
     * which is above 127 and selects the light status bar style, and black gives 0, which selects
     * the dark style. The title is hidden while the color is non-negative as an int, which for
     * ARGB means alpha below 0x80, and turns black from 0x80 up; for example, 0x80FFFFFF is
     * negative and shows the title.
     */
    public final void applyStatusBarColor(@ColorInt int color) {
        //根据颜色亮度切换状态栏的深浅模式
        int brightness = (int) (Color.red(color) * 0.21 + Color.green(color) * 0.72 + Color.blue(color) * 0.07);
        if (brightness > 127) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setDarkStatusBar(this);
        }
        if (color >= 0) {
            toolbarTitle.setTextColor(Color.TRANSPARENT);
        } else {
            toolbarTitle.setTextColor(Color.BLACK);
        }
        toolbarLayout.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(this, color);
    }

    /**
     * Works only in immersive mode, and the fade range is three toolbar heights. With a height of
     * 150 the range is 450, and scrollY 225 on a color with alpha 255 gives alpha 127; past the
     * range the full color is applied. scrollY must not be negative, because
     * ColorUtils.setAlphaComponent accepts only 0 to 255.
     */
    public static void updateToolbarAlpha(@NonNull WebActivity target, int scrollY, boolean scrollEnd) {
        if (target.immersiveFade) {
            int maxPixel = target.toolbarLayout.getHeight();
            maxPixel = maxPixel * 3;
            if(scrollY > maxPixel) {
                target.applyStatusBarColor(target.toolbarColor);
            } else {
                int toolbarColorAlpha = Color.alpha(target.toolbarColor);
                int alphaRange = (int) (toolbarColorAlpha * (scrollY / (float)maxPixel));
                alphaRange = Math.min(alphaRange, toolbarColorAlpha);
                int newToolbarColor = ColorUtils.setAlphaComponent(target.toolbarColor, alphaRange);
                target.applyStatusBarColor(newToolbarColor);
                // Icons switch at 70% of the range, which is 315 for a 450 range: the light pair
                // is set only when the new scrollY is past that point and the scrollY field is
                // not, and otherwise the dark pair is set.
                int scrollThreshold = (int)(maxPixel * 0.7);
                if(scrollY > scrollThreshold && target.scrollY <= scrollThreshold) {
                    target.backButton.setImageDrawable(target.getDrawable(R.drawable.jrad_ic_back_light));
                    target.closeButton.setImageDrawable(target.getDrawable(R.drawable.jrad_ic_close_light));
                } else {
                    target.backButton.setImageDrawable(target.getDrawable(R.drawable.jrad_ic_back_dark));
                    target.closeButton.setImageDrawable(target.getDrawable(R.drawable.jrad_ic_close_dark));
                }
            }
        }
    }

    /**
     * Compared with the incoming scroll offset in updateToolbarAlpha to choose the icon set.
     */
    public int scrollY = 0;
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        for(Map.Entry<String, JrAdRewardVideo> entry : rewardVideos.entrySet()) {
            entry.getValue().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Toolbar back button; it takes the same path as the hardware back key.
     */
    public static void onBackClick(@NonNull WebActivity target) {
        target.goBackOrExit();
    }

    /**
     * Toolbar close button; it always exits, whatever the history.
     */
    public static void onCloseClick(@NonNull WebActivity target) {
        target.runOnUiThread(new GameExitRunnable(target));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it walks the WebView history, and when none is left it
        // exits through GameExitRunnable instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一页或关闭当前页
     */
    public final void goBackOrExit() {
        // A null WebView counts as having no history, so the activity exits.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            runOnUiThread(new GameExitRunnable(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void setToolbarHidden(boolean hidden) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbarHidden = hidden;
                if (hidden) {
                    toolbarLayout.setVisibility(View.GONE);
                    setWebViewTopInset(WebActivity.this, true);
                } else {
                    toolbarLayout.setVisibility(View.VISIBLE);
                    if (immersiveFade) {
                        setWebViewTopInset(WebActivity.this, true);
                    } else {
                        updateWebViewTopMargin(WebActivity.this);
                    }
                }
            }
        });
    }

    // 更新 webView 的 topMargin，使其位于状态栏和工具栏下方
    public static void updateWebViewTopMargin(@NonNull WebActivity target) {
        // Uses the toolbar's declared layout height, not its measured height, plus the status bar
        // height: a 48-pixel toolbar under a 24-pixel status bar gives a top margin of 72. The
        // cast requires the web view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.webView.getLayoutParams();
        int actualHeight = target.toolbarLayout.getLayoutParams().height + StatusBarUtils.getStatusBarHeight(target);
        params.setMargins(params.leftMargin, actualHeight, params.rightMargin, params.bottomMargin);
        target.webView.setLayoutParams(params);
    }

    /**
     * Only stores the flag, without touching any view, and returns the value it just assigned.
     */
    public static boolean setToolbarHidden(@NonNull WebActivity target, boolean hidden) {
        return target.toolbarHidden = hidden;
    }

    /**
     * Sets the web view's top margin to the status bar height when top is true, and to 0
     * otherwise, so the page runs behind the status bar.
     */
    public static void setWebViewTopInset(@NonNull WebActivity target, boolean top) {
        int topPadding = top ? StatusBarUtils.getStatusBarHeight(target) : 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.webView.getLayoutParams();
        params.setMargins(params.leftMargin, topPadding, params.rightMargin, params.bottomMargin);
        target.webView.setLayoutParams(params);
    }

    @Override
    public void applyBarStyle(BarStyleParams params) {
        if(params == null || SdkUtils.isNullOrEmpty(params.color)) {
            return;
        }
        immersiveFade = params.immersive;
        int toolbarColor = 0;
        String toolbarColorHex = params.color;
        if(!SdkUtils.isNullOrEmpty(toolbarColorHex)) {
            if(toolbarColorHex.startsWith("#")) {
                toolbarColorHex = toolbarColorHex.substring(1, toolbarColorHex.length());
            }
            // 8 位颜色按 RRGGBBAA 传入，转换为 AARRGGBB
            if(toolbarColorHex.length() == 8) {
                toolbarColorHex = toolbarColorHex.substring(6, 8) + toolbarColorHex.substring(0, 6);
            }
            String colorHex = "#" + toolbarColorHex;
            toolbarColor = Color.parseColor(colorHex);
        }
        // The color is stored before the UI update is posted, so a scroll fade that runs first
        // already uses it.
        this.toolbarColor = toolbarColor;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Immersive mode starts fully transparent with no top inset, leaving
                // updateToolbarAlpha to fade the color in. Otherwise the full color is applied,
                // and the web view sits below the toolbar, or only below the status bar when the
                // toolbar is hidden.
                if (immersiveFade) {
                    int transparentToolbarColor = ColorUtils.setAlphaComponent(WebActivity.this.toolbarColor, 0);
                    applyStatusBarColor(transparentToolbarColor);
                    setWebViewTopInset(WebActivity.this,false);
                } else {
                    applyStatusBarColor(WebActivity.this.toolbarColor); // 直接设置工具栏颜色
                    if (toolbarHidden) {
                        setWebViewTopInset(WebActivity.this,true);
                    } else {
                        updateWebViewTopMargin(WebActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void openUrl(OpenUrlParams params) {
        if(params == null || SdkUtils.isNullOrEmpty(params.url)) {
            return;
        }
        WebActivity.start(this, positionId, params.url, params.heads);
    }

    @Override
    public void loadRewardVideo(RewardVideoLoadParams params) {
        if (params == null) {
            return;
        }
        JrAdRewardVideo rewardVideo;
        if (params != null && !rewardVideos.containsKey(params.placeId)) {
            int dlPositionId = Integer.valueOf(params.placeId).intValue();
            rewardVideo = JrAdManager.getInstance().createRewardVideo(positionId, gameAppId, dlPositionId);
            rewardVideo.setJrAdListener(this);
            rewardVideos.put(params.placeId, rewardVideo);
        } else {
            rewardVideo = rewardVideos.get(params.placeId);
        }
        // Each load gets a fresh tag; for example, placeId "12" gives "android-12-" followed by
        // the current time in milliseconds.
        String tag = "android-" + params.placeId +"-" + String.valueOf(System.currentTimeMillis());
        rewardVideo.load(this, tag);
    }

    /**
     * Reports a load result to the page as
     * loadRewardVideoAdCallBack({"placeId":"12","status":0,"errorCode":0}). status is 0 on success
     * and 1 on failure, and placeId is sent as a string. The JSON is built on the calling thread,
     * the script runs on the UI thread, and its return value is ignored.
     */
    public final void notifyRewardVideoLoaded(int placeId,boolean flag,int errorCode) {
        try {
            String placeIdStr = String.valueOf(placeId);
            int status = flag ? 0 : 1;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("placeId", placeIdStr);
                jsonObject.put("status", status);
                jsonObject.put("errorCode", errorCode);
            } catch (JSONException e) {
                SdkUtils.logError("JsonUtils", null, e);
                jsonObject = null;
            }
            String call = jsonObject.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkUtils.log(3, "WebActivity", "call loadRewardVideoAdCallBack("+call+")");
                    webView.evaluateJavascript("javascript:loadRewardVideoAdCallBack(" + call + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            SdkUtils.logError("WebActivity", null, e);
        }
    }

    @Override
    public void showRewardVideo(RewardVideoShowParams params) {
        rewardGranted = false;
        rewardParam = "";
        JrAdRewardVideo rewardVideo;
        if (params == null || !rewardVideos.containsKey(params.placeId)) {
            return;
        } else {
            rewardVideo = rewardVideos.get(params.placeId);
        }
        rewardVideo.show(this);
    }

    @Override
    public void onLoadSuccess(int placeId) {
        notifyRewardVideoLoaded(placeId, true, 0);
    }

    @Override
    public void onLoadFailed(int placeId,int errorCode) {
        notifyRewardVideoLoaded(placeId,false, errorCode);
    }

    @Override
    public void onShowSuccess(int placeId) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(gameListener != null) {
                        gameListener.onShowRewardVideo(String.valueOf(positionId), String.valueOf(placeId));
                    }
                }
            });
        } catch (Exception e) {
            SdkUtils.logError("WebActivity", null, e);
        }
    }

    @Override
    public void onShowFailed(int placeId,int errorCode) {
        notifyRewardVideoShown(placeId, false, errorCode, "");
    }

    /**
     * Final report for a show. On the UI thread it calls showRewardVideoAdCallBack with placeId,
     * status (0 when flag is true, else 1), advertUid and errorCode, then onRewardVideoClosed on
     * the game listener. The reward flag is cleared in finally on the calling thread, but the
     * status has already been captured, so the posted call is unaffected.
     */
    public final void notifyRewardVideoShown(int placeId, boolean flag, int errorCode, String advertUid) {
        try {
            String placeIdStr = String.valueOf(placeId);
            int status = flag ? 0 : 1;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("placeId", placeIdStr);
                jsonObject.put("status", status);
                jsonObject.put("advertUid", advertUid);
                jsonObject.put("errorCode", errorCode);
            } catch (JSONException e) {
                SdkUtils.logError("JsonUtils", null, e);
                jsonObject = null;
            }
            String call = jsonObject.toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkUtils.log(3, "WebActivity", "call showRewardVideoAdCallBack("+call+")");
                    webView.evaluateJavascript("javascript:showRewardVideoAdCallBack(" + call + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    if(gameListener != null) {
                        gameListener.onRewardVideoClosed(String.valueOf(positionId), String.valueOf(placeId));
                    }
                }
            });
        } catch (Exception e) {
            SdkUtils.logError("WebActivity", null, e);
        } finally {
            rewardGranted = false;
        }
    }

    @Override
    public void onRewardVideoReward(int placeId,String posid) {
        rewardGranted = true;
        rewardParam = posid;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(gameListener != null) {
                        gameListener.onRewardVideoReward(String.valueOf(positionId), String.valueOf(placeId));
                    }
                }
            });
        } catch (Exception e) {
            SdkUtils.logError("WebActivity", null, e);
        }
    }

    @Override
    public void onGameExit() {
        runOnUiThread(new GameExitRunnable(this));
    }

    /**
     * Bridge readiness and bridge messages need no action in this activity.
     */
    @Override
    public void onBridgeReady() {
    }

    @Override
    public void onBridgeMessage(String content) {
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Skips are not reported separately to the page or to the game listener.
     */
    @Override
    public void onRewardVideoSkipped(int placeId) {

    }

    @Override
    public void onClicked(int placeId) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(gameListener != null) {
                        gameListener.onRewardVideoClicked(String.valueOf(positionId), String.valueOf(placeId));
                    }
                    String placeIdStr = String.valueOf(placeId);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("placeId", placeIdStr);
                    } catch (JSONException e) {
                        SdkUtils.logError("JsonUtils", null, e);
                        jsonObject = null;
                    }
                    String call = jsonObject.toString();

                    SdkUtils.log(3, "WebActivity", "call onRewardVideoUserClickedCallBack("+call+")");

                    webView.evaluateJavascript("javascript:onRewardVideoUserClickedCallBack(" + call + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            SdkUtils.log(3, "WebActivity", " onRewardVideoUserClickedCallBack  receive value " + value);
                        }
                    });

                }
            });
        } catch (Exception e) {
            SdkUtils.logError("WebActivity", null, e);
        }

    }

    @Override
    public void onClosed(int placeId,String posid) {
        notifyRewardVideoShown(placeId, rewardGranted, 0, rewardParam);
    }

    @Override
    public void onSplashSkipped(int placeId) {

    }

    @Override
    public void onSplashTimeOver(int placeId) {

    }
}
