/*
 * Shows one URL in an X5WebView and links the page to native features through two channels: named
 * bridge handlers set up in registerHandler, which answer with JSON through the CallBackFunction
 * passed in, and an X5WebViewListener set in initData that reacts to page events, stay-time
 * countdowns, reward video ads, login, withdrawal and account binding. onCreate binds the views
 * before initData loads the page and sets the listener, then registers the handlers. Requests that
 * wait on a permission, a chooser or a login keep their callback in a field until
 * onPermissionsGranted or onActivityResult answers it. Reward video state lives per ad position in
 * mAdSignArray until onDestroy releases it.
 */
package com.melveto.android.ui.web;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norroro.iadsdk.JrAdManager;
import com.norroro.iadsdk.ad.JrAdRewardVideo;
import com.norroro.iadsdk.listener.JrAdListener;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.config.AppConfig;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.task.TaskHelper;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.jd.JDLoginResponse;
import com.melveto.android.thirdpart.pay.ThirdPartPayException;
import com.melveto.android.thirdpart.pay.ThirdPartPayType;
import com.melveto.android.thirdpart.pay.ali.AlipayErrCode;
import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.ui.main.home.HomePageJumper;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.web.auth.TaobaoAuthActivity;
import com.melveto.android.ui.widget.PageCountDownView;
import com.melveto.android.ui.widget.jsbridge.CallBackFunction;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.ui.widget.x5.X5WebViewListener;
import com.melveto.android.ui.withdrawal.WithdrawalActivity;
import com.melveto.android.utils.CouponUrlDispatcher;
import com.melveto.android.utils.DeviceUtils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also the listener for the reward videos it creates, so load, show, reward and close events for
 * every position arrive in the JrAdListener methods below, keyed by the position id.
 */
public class WebActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, JrAdListener {

    private static final String TAG = "WebActivity";

    /**
     * Names the page calls through registerHandler; a call with any other name gets no handler
     * from this activity.
     */
    private static final String HANDLER_CURRENT_LOCATION = "getCurrentLocation";
    private static final String HANDLER_DEVICE_ID = "getDeviceId";
    private static final String HANDLER_CLIPBOARD = "copyclipboard";
    private static final String HANDLER_POP_WINDOW = "popWindow";
    private static final String HANDLER_PUSH_WINDOW = "pushWindow";
    private static final String HANDLER_SYSTEM_INFO = "getSystemInfo";
    private static final String HANDLER_GESTURE_BACK = "setGestureBack";
    private static final String HANDLER_HIDE_TOP_BAR = "hideTopBar";
    private static final String HANDLER_ALI_PAY = "alipay";

    /**
     * Status values passed to showRewardVideoAdBack to tell the page whether a reward video earned
     * its reward.
     */
    private static final int REWARD_VIDEO_SUCCESS = 0;
    private static final int REWARD_VIDEO_FAILED = 1;

    /**
     * Opens a new page screen; position travels as a Serializable extra and later feeds
     * UrlUtils.replaceUserInfo, and a null position is allowed, as bindPdd shows.
     */
    public static void start(Context context, SourcePosition position, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("SOURCE_POSITION", position);
        starter.putExtra("WEB_URL", url);
        context.startActivity(starter);
    }

    @BindView(R.id.cl_web_toolbar)
    ConstraintLayout mClWebToolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvTitle;
    @BindView(R.id.x5WebView)
    X5WebView mX5WebView;
    @BindView(R.id.pcdv_count_down)
    PageCountDownView mPcdvCountDown;

    /**
     * Created lazily by startLocation and kept, so repeated location requests reuse one client;
     * released in onDestroy.
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * Pending bridge replies: each holds the callback of the latest request until its answer is
     * ready, so a second request before the first answer replaces the first.
     */
    private CallBackFunction mLocationCallbackFunc;
    private CallBackFunction mDeviceIdCallbackFunc;
    private SourcePosition mPosition;
    /**
     * Set by the page through setGestureBack; while false, both the toolbar back button and the
     * system back key do nothing.
     */
    private boolean mCanGoBack;

    private WebViewModel mViewModel;

    /**
     * Stay-task values taken from the URL in initData; both must be non-zero for onPageFinished to
     * start the countdown.
     */
    private int mPageId;
    private int mCountDownSeconds;
    /**
     * One AdSign per ad position id, created on the first load and reused for later loads of that
     * position.
     */
    private SparseArray<AdSign> mAdSignArray = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        initData();

        registerHandler();
    }

    private void initData() {
        String url = getIntent().getStringExtra("WEB_URL");
        // On a missing or malformed URL the method stops after the toast, so no page is loaded and
        // the listener is never set.
        if (StringUtils.isNullOrEmpty(url) || !UrlUtils.isUrl(url)) {
            showShortToast(R.string.error_web_url);
            return;
        }

        mPosition = null;
        mCanGoBack = true;

        // A missing extra yields null; any failure of the cast is logged and the position stays
        // null, which replaceUserInfo then receives.
        try {
            mPosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        // Scoped to this activity, it backs queryPayEnable and the per-source auth notify counts.
        mViewModel = new ViewModelProvider(this).get(WebViewModel.class);

        Logger.d(TAG, "url before replace info: " + url);

        // Runs before the stay-task parameters are read, so they are looked up in the URL after
        // user info is filled in.
        url = UrlUtils.replaceUserInfo(mPosition, url);

        String pageId = UrlUtils.getParamByKey(url, "{PAGE_ID}");
        String countDownSeconds = UrlUtils.getParamByKey(url, "{COUNT_DOWN_SECONDS}");
        // Both parameters must be present. Example: values "12" and "30" give mPageId 12 and
        // mCountDownSeconds 30; if "30" were "abc", mPageId would still be 12 but the count stays
        // 0, so no countdown starts. Either way both parameters are stripped before loading.
        if (!StringUtils.isNullOrEmpty(pageId) && !StringUtils.isNullOrEmpty(countDownSeconds)) {
            try {
                mPageId = Integer.parseInt(pageId);
                mCountDownSeconds = Integer.parseInt(countDownSeconds);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }

            url = UrlUtils.removeParamByKey(url, "{PAGE_ID}");
            url = UrlUtils.removeParamByKey(url, "{COUNT_DOWN_SECONDS}");
        }

        mX5WebView.loadUrl(url);
        mX5WebView.setX5WebViewListener(new X5WebViewListener() {
            @Override
            public void onReceiveTitle(String title) {
                if (!StringUtils.isNullOrEmpty(title)) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onPageFinished(String url) {
                // Runs on every finished load, including later navigations in this window; a zero
                // in either value means no task or one already done.
                if (mPageId == 0 || mCountDownSeconds == 0) {
                    return;
                }
                mPcdvCountDown.setVisibility(View.VISIBLE);
                mPcdvCountDown.start(mCountDownSeconds);
                mPcdvCountDown.setCountdownListener(new PageCountDownView.CountDownListener() {
                    @Override
                    public void onFinished() {
                        TaskHelper.getInstance().recordStay(UserManager.getInstance().getCustomerId(),
                                ServerTimer.getInstance().getServerTime(), mPageId);
                        // Zeroing the count marks the task done, so later page finishes in this
                        // window neither restart nor record it again.
                        mCountDownSeconds = 0;
                        mPcdvCountDown.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTick(int l) {

                    }
                });
            }

            @Override
            public void onUploadFile(String[] acceptTypes, ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
                // The callbacks are kept until handleFileSelection answers one of them; which one
                // is non-null depends on the upload path the web view used.
                openFileChooser(acceptTypes);
                mValueCallback = uploadFile;
                mValuesCallback = uploadFiles;
            }

            @Override
            public void onEnterFullScreen() {
                mClWebToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onExistFullScreen() {
                mClWebToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void showToolbar(boolean show) {
                // runOnUiThread keeps the visibility change on the UI thread whatever thread calls
                // showToolbar.
                runOnUiThread(() -> mClWebToolbar.setVisibility(show ? View.VISIBLE : View.GONE));
            }

            @Override
            public void onLoadRewardVideo(int jrAdPositionId) {
                Logger.d(TAG, "load reward video: " + jrAdPositionId);

                // The first request for a position creates, wires and starts loading the video,
                // then returns; later requests reset rewarded and load the same video again.
                AdSign sign = mAdSignArray.get(jrAdPositionId);
                if (sign == null) {
                    sign = new AdSign();

                    JrAdRewardVideo video = JrAdManager.getInstance().createRewardVideo(jrAdPositionId);
                    video.setJrAdListener(WebActivity.this);
                    video.load(WebActivity.this);

                    sign.jrAdRewardVideo = video;

                    mAdSignArray.put(jrAdPositionId, sign);
                    return;
                }

                sign.rewarded = false;
                sign.jrAdRewardVideo.load(WebActivity.this);
            }

            @Override
            public void onShowRewardVideo(int jrAdPositionId, String sign) {
                Logger.d(TAG, "show reward video: " + jrAdPositionId + " sign: " + sign);

                // The page's sign is kept on the AdSign so the reward and close callbacks can
                // report it; a position that was never loaded is answered at once as failed with
                // no sign.
                AdSign adSign = mAdSignArray.get(jrAdPositionId);
                if (adSign != null) {
                    adSign.jrAdRewardVideo.show(WebActivity.this);
                    adSign.sign = sign;
                    return;
                }

                mX5WebView.showRewardVideoAdBack(jrAdPositionId, null, REWARD_VIDEO_FAILED);
            }

            @Override
            public void onOpenNewWindow(String url) {
                runOnUiThread(() -> start(WebActivity.this, mPosition, url));
            }

            @Override
            public void onCloseCurrentWindow() {
                runOnUiThread(WebActivity.this::finish);
            }

            @Override
            public void jumpToPage(int pageId, int countDownSeconds) {
                runOnUiThread(() -> {
                    // Page 15 switches the main screen to its privilege tab, page 40 opens the
                    // ticket screen, and any other id selects the home tab and hands pageId and
                    // countDownSeconds to HomePageJumper; in every case this window then finishes.
                    if (pageId == 15) {
                        MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_PRIVILEGE);
                    } else if (pageId == 40) {
                        TicketActivity.start(WebActivity.this);
                    } else {
                        MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_HOME);
                        HomePageJumper.getInstance().jumperTo(pageId, countDownSeconds);
                    }

                    finish();
                });
            }

            @Override
            public void requestLogin() {
                // 32703 is matched in onActivityResult, where a RESULT_OK login passes the new
                // access token to the page.
                LoginActivity.startForResult(WebActivity.this, 32703);
            }

            @Override
            public void jumpToWithdrawal() {
                WithdrawalActivity.start(WebActivity.this);
            }

            @Override
            public void materialsAuth(MaterialsAuth materialsAuth) {
                // Sources 1 and 3 start the bindTaobao and bindJD login flows, source 2 opens the
                // auth URL in a new page screen, and any other value is ignored.
                switch (materialsAuth.getMaterialsSource()) {
                    case 1:
                        bindTaobao();
                        break;
                    case 2:
                        bindPdd(materialsAuth.getAuthUrl());
                        break;
                    case 3:
                        bindJD();
                        break;
                }
            }

            @Override
            public int getAuthNotifyCount(int materialsSource) {
                return mViewModel.getAuthNotifyCount(materialsSource);
            }

            @Override
            public void addAuthNotifyCount(int materialsSource) {
                mViewModel.addAuthNotifyCount(materialsSource);
            }

            @Override
            public void dispatchCouponUrl(int materialsSource, String url) {
                CouponUrlDispatcher.dispatchCouponUrl(WebActivity.this, materialsSource, url);
            }

            @Override
            public void changeStatusBarColor(String color) {
                // Waits 200 ms, then ImmersionBar resets and applies the color with dark status
                // bar text; color goes to statusBarColor as the page sent it.
                mX5WebView.postDelayed(() -> {
                    ImmersionBar.with(WebActivity.this)
                            .reset()
                            .statusBarDarkFont(true)
                            .statusBarColor(color)
                            .fitsSystemWindows(true)
                            .init();
                }, TimeUnit.MILLISECONDS.toMillis(200));
            }
        });
    }

    /**
     * Upload callbacks from onUploadFile: the first takes one Uri, the second an array; each is
     * cleared once answered.
     */
    private ValueCallback<Uri> mValueCallback;
    private ValueCallback<Uri[]> mValuesCallback;

    private void openFileChooser(String[] acceptTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // One accepted MIME type narrows the chooser; an extension or a list of types keeps any file.
        String mimeType = acceptTypes != null && acceptTypes.length == 1 ? acceptTypes[0] : null;
        intent.setType(mimeType != null && mimeType.contains("/") && !mimeType.contains(",") ? mimeType : "*/*");
        if (acceptTypes != null && acceptTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.web_select_file)), 32701);
    }

    /**
     * Each handler gets the page's data string and a CallBackFunction; those that answer call
     * function.onCallBack, the others only act.
     */
    private void registerHandler() {
        mX5WebView.registerHandler(HANDLER_CURRENT_LOCATION, (data, function) -> {
            Logger.d(TAG, "get current location");
            // The callback is stored before the permission check because, when the permission is
            // missing, the answer comes later from onPermissionsGranted with code 32700 through
            // startLocation.
            mLocationCallbackFunc = function;

            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocation();
            } else {
                EasyPermissions.requestPermissions(WebActivity.this,
                        getString(R.string.web_tips_request_location),
                        32700,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });

        mX5WebView.registerHandler(HANDLER_DEVICE_ID, (data, function) -> {
            Logger.d(TAG, "get device id");
            // Same deferral as location, with code 32704 leading to sendDeviceIdCallback.
            mDeviceIdCallbackFunc = function;

            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                sendDeviceIdCallback();
            } else {
                EasyPermissions.requestPermissions(WebActivity.this,
                        getString(R.string.rationale_read_phone_state),
                        32704,
                        Manifest.permission.READ_PHONE_STATE);
            }
        });

        mX5WebView.registerHandler(HANDLER_CLIPBOARD, (data, function) -> {
            Logger.d(TAG, "set clipboard: " + data);
            if (StringUtils.isNullOrEmpty(data)) {
                return;
            }

            // The data is JSON with a text field; empty data, a null parse result or empty text
            // copies nothing.
            Clipboard clipboard = JsonUtils.fromJson(data, Clipboard.class);
            if (clipboard == null || StringUtils.isNullOrEmpty(clipboard.text)) {
                return;
            }

            KeyboardUtils.copyToClipboard(this, clipboard.text);
        });

        mX5WebView.registerHandler(HANDLER_POP_WINDOW, (data, function) -> {
            Logger.d(TAG, "pop window");
            this.finish();
        });

        mX5WebView.registerHandler(HANDLER_PUSH_WINDOW, (data, function) -> {
            Logger.d(TAG, "push window: " + data);
            if (StringUtils.isNullOrEmpty(data)) {
                return;
            }

            // Only url is read; the new WebActivity opens on top and inherits this window's source
            // position.
            PushWindowParams pushWindowParams = JsonUtils.fromJson(data, PushWindowParams.class);
            if (pushWindowParams == null || StringUtils.isNullOrEmpty(pushWindowParams.url)) {
                return;
            }

            WebActivity.start(this, mPosition, pushWindowParams.url);
        });

        mX5WebView.registerHandler(HANDLER_SYSTEM_INFO, (data, function) -> {
            Logger.d(TAG, "get system info");

            String model = DeviceUtils.getSystemModel();
            // Joins channel and version code with a hyphen, e.g. channel "store" and code 12 give
            // "store-12"; system is the Android API level.
            String version = AppConfig.getInstance().getChannel() + "-" + DeviceUtils.getVersionCode();
            String brand = DeviceUtils.getDeviceBrand();
            int system = DeviceUtils.getAndroidAPI();
            SystemInfo systemInfo = new SystemInfo(model, version, brand, system);
            function.onCallBack(JsonUtils.toJson(systemInfo));
        });

        mX5WebView.registerHandler(HANDLER_GESTURE_BACK, (data, function) -> {
            Logger.d(TAG, "set gesture back: " + data);
            if (StringUtils.isNullOrEmpty(data)) {
                return;
            }

            try {
                // Any value other than "true", in any letter case, disables back.
                mCanGoBack = Boolean.parseBoolean(data);
            } catch (Exception e) {
                Logger.e(TAG, e);
                mCanGoBack = true;
            }
        });

        // Hides the toolbar for this window; the listener's showToolbar can show it again.
        mX5WebView.registerHandler(HANDLER_HIDE_TOP_BAR, (data, function) -> mClWebToolbar.setVisibility(View.GONE));

        mX5WebView.registerHandler(HANDLER_ALI_PAY, (payParams, function) -> {
            Logger.d(TAG, "trade pay: " + payParams);
            if (StringUtils.isNullOrEmpty(payParams)) {
                return;
            }

            // Each payment first asks the view model which channels are enabled; the observer is
            // tied to this activity's lifecycle.
            mViewModel.queryPayEnable().observe(this, result -> {
                switch (result.getStatus()) {
                    case SUCCESS:
                        HashSet<String> validChannels = result.getData().getData();
                        // The set must contain "ALI" for the payment to start; otherwise the user
                        // sees a toast and the page gets no reply.
                        if (validChannels == null || validChannels.isEmpty() || !validChannels.contains("ALI")) {
                            showShortToast(R.string.pay_enable_error);
                            return;
                        }
                        // The page receives a TradePayResult as JSON: "9000" on success and "6001"
                        // on cancel, each with text from AlipayErrCode, or the exception's code
                        // and message on failure.
                        ThirdPart.getInstance().pay(this, ThirdPartPayType.ALIPAY, payParams, new IThirdPartPayCallback() {
                            @Override
                            public void onSuccess() {
                                TradePayResult tradePayResult = new TradePayResult("9000", AlipayErrCode.getTextByCode("9000"));
                                function.onCallBack(JsonUtils.toJson(tradePayResult));
                            }

                            @Override
                            public void onFailure(ThirdPartPayException e) {
                                TradePayResult tradePayResult = new TradePayResult(String.valueOf(e.getCode()), e.getMessage());
                                function.onCallBack(JsonUtils.toJson(tradePayResult));
                            }

                            @Override
                            public void onCancel() {
                                TradePayResult tradePayResult = new TradePayResult("6001", AlipayErrCode.getTextByCode("6001"));
                                function.onCallBack(JsonUtils.toJson(tradePayResult));
                            }
                        });
                        break;
                    case ERROR:
                        showShortToast(result.getMsg());
                        break;
                    default:
                        break;
                }
            });
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps to a full-screen window and hides the status bar; portrait restores an
        // opaque white bar (0xffffffff) with dark icons. Other orientations leave the window
        // unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                ImmersionBar.with(WebActivity.this)
                        .reset()
                        .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                        .init();
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                ImmersionBar.with(WebActivity.this)
                        .reset()
                        .statusBarColorInt(0xffffffff)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .init();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes come from openFileChooser (32701) and requestLogin (32703); the file result is
        // handled whatever resultCode is.
        if (requestCode == 32701) {
            handleFileSelection(resultCode, data);
        }

        if (requestCode == 32703 && resultCode == RESULT_OK) {
            handleLogin();
        }
    }

    private void handleLogin() {
        mX5WebView.setAccessToken(UserManager.getInstance().getAccessToken());
    }

    /**
     * An OK result goes to whichever upload callback is waiting; a cancel sends null to both so
     * the page's upload can end.
     */
    private void handleFileSelection(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (mValueCallback != null) {
                // A single-file callback with no Uri returns here, before the array callback is
                // checked, leaving both callbacks in place.
                Uri result = data != null ? data.getData() : null;
                if (result == null) {
                    return;
                }
                mValueCallback.onReceiveValue(result);
                mValueCallback = null;
            }
            if (mValuesCallback != null) {
                if (data == null) {
                    return;
                }
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                Uri[] results = null;
                if (!StringUtils.isNullOrEmpty(dataString)) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

                // ClipData, filled for multiple picks, overrides the single data string; three
                // picked files give an array of three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        ClipData.Item item = clipData.getItemAt(index);
                        results[index] = item.getUri();
                    }
                }

                // If neither source gave a Uri, the callback stays pending.
                if (results != null) {
                    mValuesCallback.onReceiveValue(results);
                    mValuesCallback = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
                mValueCallback = null;
            }
            if (mValuesCallback != null) {
                mValuesCallback.onReceiveValue(null);
                mValuesCallback = null;
            }
        }
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onBackClicked() {
        // The web view gets the first chance at back; only when it returns false does the
        // activity's normal back close the screen.
        if (mCanGoBack && !mX5WebView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mCanGoBack && !mX5WebView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_toolbar_close)
    public void onCloseClicked() {
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Codes match the two bridge handlers: 32700 for location, 32704 for the device id.
        if (requestCode == 32700) {
            startLocation();
        }

        if (requestCode == 32704) {
            sendDeviceIdCallback();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Needs a pending location callback; without one it does nothing.
     */
    private void startLocation() {
        if (mLocationCallbackFunc == null) {
            return;
        }

        // If construction throws, the client stays null, no location starts, and the next request
        // tries again.
        if (mAMapLocationClient == null) {
            try {
                mAMapLocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Address data is requested because the listener only answers once a city is known.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setWifiScan(true);

        if (mAMapLocationClient != null) {
            mAMapLocationClient.setLocationListener(location -> {
                // reports without a city, or after the answer has been sent, are ignored
                if (location == null || StringUtils.isNullOrEmpty(location.getCity()) || mLocationCallbackFunc == null) {
                    return;
                }

                // The error field is 0 here because reports without a city never reach this point.
                Location l = new Location(0,
                        location.getLongitude(),
                        location.getLatitude(),
                        location.getCity(),
                        location.getCityCode());
                mLocationCallbackFunc.onCallBack(JsonUtils.toJson(l));
                // Clearing the callback and stopping the client gives each request a single
                // answer.
                mLocationCallbackFunc = null;
                mAMapLocationClient.stopLocation();
            });

            mAMapLocationClient.setLocationOption(option);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * Answers with the value from DeviceUtils.getIMEI.
     */
    private void sendDeviceIdCallback() {
        if (mDeviceIdCallbackFunc == null) {
            return;
        }

        mDeviceIdCallbackFunc.onCallBack(DeviceUtils.getIMEI(this));
    }

    /**
     * Success opens TaobaoAuthActivity for the next step; a cancel takes no action.
     */
    private void bindTaobao() {
        ThirdPart.getInstance().login(this, ThirdPartLoginType.TAOBAO, new IThirdPartLoginCallback<AliLoginResponse>() {
            @Override
            public void onSuccess(AliLoginResponse response) {
                TaobaoAuthActivity.start(WebActivity.this);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(ThirdPartLoginException e) {
                // The toast shows "message: code", e.g. "timeout: 3", or the error_unknown string
                // with the code when the message is empty.
                String errMsg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(errMsg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", errMsg, e.getCode()));
                } else {
                    showShortToast(getString(R.string.error_unknown, e.getCode()));
                }
            }
        });
    }

    /**
     * Same error toast as bindTaobao; success and cancel take no action here.
     */
    private void bindJD() {
        ThirdPart.getInstance().login(this, ThirdPartLoginType.JD, new IThirdPartLoginCallback<JDLoginResponse>() {
            @Override
            public void onSuccess(JDLoginResponse response) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(ThirdPartLoginException e) {
                String errMsg = e.getMessage();
                if (!StringUtils.isNullOrEmpty(errMsg)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", errMsg, e.getCode()));
                } else {
                    showShortToast(getString(R.string.error_unknown, e.getCode()));
                }
            }
        });
    }

    private void bindPdd(String url) {
        // Opens the auth URL in a new page screen with no source position.
        WebActivity.start(this, null, url);
    }

    /**
     * Load and show failures both toast the SDK code and report failure to the page with no sign.
     */
    @Override
    public void onLoadFailed(int position, int code) {
        showShortToast(getString(R.string.error_load_reward_ad, code));
        mX5WebView.showRewardVideoAdBack(position, null, REWARD_VIDEO_FAILED);
    }

    @Override
    public void onLoadSuccess(int i) {

    }

    @Override
    public void onShowFailed(int position, int code) {
        showShortToast(getString(R.string.error_show_reward_ad, code));
        mX5WebView.showRewardVideoAdBack(position, null, REWARD_VIDEO_FAILED);
    }

    @Override
    public void onShowSuccess(int i) {

    }

    /**
     * Reports the end of a show: success with the stored sign when the reward callback fired,
     * otherwise failure.
     */
    @Override
    public void onClosed(int i, String s) {
        AdSign sign = mAdSignArray.get(i);
        if (sign != null) {
            mX5WebView.showRewardVideoAdBack(i, sign.sign, sign.rewarded ? REWARD_VIDEO_SUCCESS : REWARD_VIDEO_FAILED);
        }
    }

    @Override
    public void onSplashSkipped(int i) {

    }

    @Override
    public void onSplashTimeOver(int i) {

    }

    @Override
    public void onClicked(int i) {

    }

    /**
     * Marks the reward so a later onClosed reports success; the reward is recorded with TaskHelper
     * only when the page supplied a sign.
     */
    @Override
    public void onRewardVideoReward(int i, String s) {
        AdSign sign = mAdSignArray.get(i);
        if (sign != null) {
            sign.rewarded = true;

            if (!StringUtils.isNullOrEmpty(sign.sign)) {
                TaskHelper.getInstance().recordRewardVideo(UserManager.getInstance().getCustomerId(),
                        ServerTimer.getInstance().getServerTime(),
                        i,
                        sign.sign);
            }
        }
    }

    /**
     * A skip without a reward drops the sign, so nothing later reports or records it.
     */
    @Override
    public void onRewardVideoSkipped(int i) {
        AdSign sign = mAdSignArray.get(i);
        if (sign != null && !sign.rewarded) {
            sign.sign = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mX5WebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mX5WebView.onPause();
    }

    /**
     * The web view is destroyed first; every cached reward video, the location client and the
     * countdown listener are released before the base class runs.
     */
    @Override
    protected void onDestroy() {
        mX5WebView.destroy();

        if (mAdSignArray.size() != 0) {
            for (int i = 0; i < mAdSignArray.size(); i++) {
                AdSign sign = mAdSignArray.valueAt(i);
                sign.jrAdRewardVideo.onDestroy();
            }
        }

        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }

        mPcdvCountDown.stop();
        mPcdvCountDown.setCountdownListener(null);
        super.onDestroy();
    }

    /**
     * Per-position reward state: the page's sign for the current show, whether the reward fired,
     * and the reusable video.
     */
    private static class AdSign {
        private String sign;
        private boolean rewarded;
        private JrAdRewardVideo jrAdRewardVideo;
    }

    /**
     * Sent to the page as JSON by the alipay handler.
     */
    static class TradePayResult {
        private String resultCode;
        private String memo;

        public TradePayResult(String resultCode, String memo) {
            this.resultCode = resultCode;
            this.memo = memo;
        }
    }

    static class SystemInfo {
        private String model;
        private String version;
        private String brand;
        private int system;

        public SystemInfo(String model, String version, String brand, int system) {
            this.model = model;
            this.version = version;
            this.brand = brand;
            this.system = system;
        }
    }

    /**
     * Parsed from pushWindow data; only url is read.
     */
    static class PushWindowParams {
        private Param param;
        private String url;

        private static class Param {
            private String defaultTitle;
        }
    }

    static class Clipboard {
        private String text;
    }

    /**
     * Location answer sent as JSON; cityAdCode is filled from the client's city code.
     */
    static class Location {
        private int error;
        private double longitude;
        private double latitude;
        private String city;
        private String cityAdCode;

        public Location(int error, double longitude, double latitude, String city, String cityAdCode) {
            this.error = error;
            this.longitude = longitude;
            this.latitude = latitude;
            this.city = city;
            this.cityAdCode = cityAdCode;
        }
    }
}
