/*
 * Shows the launch screen: it fades in the slogan, gates all SDK setup behind a one-time privacy
 * consent dialog, then loads a splash ad and routes the user to MainActivity or
 * ImposeLoginActivity. After consent, or at once when the flag was already stored, prepareInit
 * waits for the promotion SDK callback. Then initThirdSdk starts the ad load and initData starts a
 * two-second countdown. The countdown and the ad listener callbacks race for dispatchDestination:
 * a failed load dispatches at once, a shown ad cancels the countdown and leaves the exit to its
 * skip or time-over callback, and otherwise the countdown fires. Flags set in onStop and onStart
 * hold back a dispatch while the screen is not visible.
 */
package com.melveto.android.ui.splash;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.startup.AppInitializer;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.api.utils.JCollectionAuth;

import com.amap.api.maps.MapsInitializer;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norroro.iadsdk.JrAdManager;
import com.norroro.iadsdk.ad.JrAdSplash;
import com.norroro.iadsdk.listener.JrAdListener;
import com.norroro.lib.promotion.JrPtListener;
import com.norroro.lib.promotion.JrPtManager;
import com.melveto.android.App;
import com.melveto.android.R;
import com.melveto.android.ad.ADHelper;
import com.melveto.android.config.AppConfig;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.initializer.AdInitializer;
import com.melveto.android.initializer.AppConfigInitializer;
import com.melveto.android.initializer.ThirdPartInitializer;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.web.WebPrivacyActivity;
import com.melveto.android.ui.widget.ExitConfirmDialog;
import com.melveto.android.ui.widget.SuperCardDialog;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements JrAdListener {
    /**
     * Placement id handed to createSplash in initThirdSdk.
     */
    private static final int SPLASH_PLACE_ID = 50017;
    // 开屏默认倒计时
    private static final long DEFAULT_COUNT_DOWN_MILLISECONDS = TimeUnit.SECONDS.toMillis(2);

    /**
     * The three view fields are filled by ButterKnife.bind in onCreate and must not be touched
     * before that call.
     */
    @BindView(R.id.tv_splash_slogan)
    TextView mTvSplashSlogan;
    @BindView(R.id.ll_splash_ad)
    LinearLayout mLlSplashAd;
    @BindView(R.id.ll_splash_ad_container)
    LinearLayout mLlSplashAdContainer;

    private SplashViewModel mViewModel;
    /**
     * Created only in initThirdSdk, so it stays null when the user never accepts the privacy
     * dialog; onDestroy null-checks it for that reason.
     */
    private JrAdSplash mJrAdSplash;
    /**
     * Set by startCountDown and reset to null by stopCountDown, so a second cancel does nothing.
     */
    private CountDownTimer mCountDownTimer;
    // 当前 activity 是否已经 onStop
    private boolean currentActIsStop;
    // 倒计时在 onStop 期间结束，待 onStart 时跳转
    private boolean mPendingDispatch;

    /**
     * Consent is checked before anything else is initialised; initView runs on both branches, so
     * the slogan fades in even while the dialog is up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The ViewModel is scoped to this activity, so the same instance survives a configuration
        // change.
        mViewModel = new ViewModelProvider(this).get(SplashViewModel.class);

        if (mViewModel.isPrivacyPolicyShowed()) {
            prepareInit();
        } else {
            showPrivacyPolicyDialog();
        }
        initView();
    }

    /**
     * 初始化推广 SDK，完成后初始化第三方 SDK 与数据
     */
    public void prepareInit() {

        // Nothing else starts until this listener fires: the activation report, the third-party
        // SDKs, the ad load and the countdown all begin inside it.
        JrPtManager.getInstance().init(this, false, false, new JrPtListener() {
            @Override
            public void onListener(JSONObject jsonObject) {
                Logger.i("JrPt", "prepareInit finish");
                // The activation report's result is only logged; the init calls below do not wait
                // for it.
                JrPtManager.getInstance().onActiveOrLive(SplashActivity.this, new JrPtListener() {
                    @Override
                    public void onListener(JSONObject jsonObject) {
                        Logger.i("JrPt", "prepareInit event finish ");
                    }
                });
                initThirdSdk();
                initData();
            }
        });
    }

    /**
     * 初始化第三方 SDK
     */
    private void initThirdSdk() {
        // On API 28 and above the app-level WebView setup runs before the other SDKs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            App.getInstance().initWebView(this);
        }
        // AppInitializer runs each component and its declared dependencies once and returns the
        // existing instance on repeat calls; the order here is config, third-party, then ads, all
        // before the splash ad is created.
        AppInitializer.getInstance(this).initializeComponent(AppConfigInitializer.class);
        AppInitializer.getInstance(this).initializeComponent(ThirdPartInitializer.class);
        AppInitializer.getInstance(this).initializeComponent(AdInitializer.class);
        // 加载开屏广告，加载成功后在 onLoadSuccess 中展示
        mJrAdSplash = JrAdManager.getInstance().createSplash(SPLASH_PLACE_ID);
        mJrAdSplash.setJrAdListener(this);
        // The ad is requested at the full screen size in pixels; the outcome arrives through this
        // activity's JrAdListener methods below.
        mJrAdSplash.load(this, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void initStatusBar() {
        // Hides the status bar so the splash covers the whole screen.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    /**
     * The countdown starts first, so the two-second fallback to dispatchDestination is armed
     * before the other setup calls run.
     */
    private void initData() {
        startCountDown();
        // 获取 Token
        UserManager.getInstance().refreshToken(() -> UserManager.getInstance().getUserInfo(null), null);
        // 获取页面信息
        PageInfoHolder.getInstance().initPageInfo();
        // 初始化广告
        ADHelper.getInstance().init();
        // The UUID is written only when absent, so the first stored value is kept across launches.
        if (!mViewModel.hasUUID()) {
            mViewModel.setUUID(AppConfig.getInstance().getUid());
        }
        // Runs on every launch that reaches this point, setting each AUTH_NOTIFY_COUNT entry back
        // to 0.
        mViewModel.clearAuthCount();
    }

    private void initView() {
        // Fades the slogan from transparent to opaque over one second; setFillAfter keeps it
        // opaque when the animation ends instead of letting it snap back.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(TimeUnit.SECONDS.toMillis(1));
        animation.setFillAfter(true);
        mTvSplashSlogan.startAnimation(animation);
    }

    /**
     * 显示隐私政策弹层
     */
    private void showPrivacyPolicyDialog() {
        // 高德地图 SDK 合规使用方案
        MapsInitializer.updatePrivacyShow(this, true, true);

        // Built non-cancelable, so only its two buttons act on it.
        SuperCardDialog dialog = new SuperCardDialog.Builder(this)
                .setTitle(getString(R.string.dialog_privacy_policy_title))
                .setCancelable(false)
                .setNegative(getString(R.string.dialog_privacy_policy_negative), dialogInterface -> {
                    // Declining leaves the privacy flag unset, so the dialog returns on the next
                    // launch, and records the refusal with the map SDK and JCollectionAuth; this
                    // handler itself does not dismiss the privacy dialog.
                    showExitConfirmDialog();
                    // 高德地图 SDK 合规使用方案
                    MapsInitializer.updatePrivacyAgree(SplashActivity.this, false);
                    // 极光
                    JCollectionAuth.setAuth(this, false);
                })
                .setPositive(getString(R.string.dialog_privacy_policy_positive), dialogInterface -> {
                    // The flag is written with commit, synchronously, so it is stored before
                    // prepareInit starts any SDK.
                    mViewModel.setPrivacyPolicyShowed(true);
                    // 高德地图 SDK 合规使用方案
                    MapsInitializer.updatePrivacyAgree(SplashActivity.this, true);
                    // 极光
                    JCollectionAuth.setAuth(this, true);
                    dialogInterface.dismiss();
                    // Same entry point onCreate uses when consent was already given.
                    prepareInit();
                }).build();

        // The message views are filled in the show listener, once the dialog's views exist.
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getMessageTextView().setVisibility(View.VISIBLE);
            // Builds prefix, privacy link, connector, terms link and suffix as one spanned string;
            // the two link segments use the accent color and open WebPrivacyActivity with the
            // matching URL.
            SpanUtils.with(dialog.getMessageTextView())
                    .append(getString(R.string.dialog_privacy_policy_prefix))
                    .setForegroundColor(ContextCompat.getColor(SplashActivity.this, R.color.colorText))
                    .setFontSize(13, true)
                    .append(getString(R.string.link_text_privacy_policy))
                    .setForegroundColor(Color.parseColor("#C28B4B"))
                    .setFontSize(13, true)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            WebPrivacyActivity.start(SplashActivity.this, SourcePosition.MAIN,
                                    Constants.URL_PRIVACY_POLICY);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Drops the default link underline while keeping the rest of the span
                            // styling.
                            ds.setUnderlineText(false);
                        }
                    })
                    .append(getString(R.string.dialog_privacy_policy_and))
                    .setForegroundColor(ContextCompat.getColor(SplashActivity.this, R.color.colorText))
                    .setFontSize(13, true)
                    .append(getString(R.string.link_text_term_of_service))
                    .setForegroundColor(Color.parseColor("#C28B4B"))
                    .setFontSize(13, true)
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            WebPrivacyActivity.start(SplashActivity.this, SourcePosition.MAIN,
                                    Constants.URL_TERM_OF_SERVICE);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    })
                    .append(getString(R.string.dialog_privacy_policy_suffix))
                    .setForegroundColor(ContextCompat.getColor(SplashActivity.this, R.color.colorText))
                    .setFontSize(13, true)
                    .create();

            dialog.getMessageTextView2().setVisibility(View.VISIBLE);
            // The second message view renders an HTML-formatted string resource.
            dialog.getMessageTextView2().setText(Html.fromHtml(getString(R.string.dialog_privacy_policy_suffix_content)));
        });
        dialog.setOnDismissListener(dialogInterface -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * 展示退出应用确认弹层
     */
    private void showExitConfirmDialog() {
        // Non-cancelable confirm. The negative button, labelled with dialog_exit_app_positive,
        // only closes this dialog, while the positive button, labelled with
        // dialog_exit_app_negative, finishes the activity.
        new ExitConfirmDialog.Builder(SplashActivity.this)
                .setMessage(getString(R.string.dialog_exit_app_message))
                .setCancelable(false)
                .setNegative(getString(R.string.dialog_exit_app_positive), new ExitConfirmDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositive(getString(R.string.dialog_exit_app_negative), new ExitConfirmDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        // Ends the launch without any SDK init or navigation.
                        finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Two seconds in total with one-second ticks; the ticks are ignored, so only onFinish
        // matters.
        mCountDownTimer = new CountDownTimer(DEFAULT_COUNT_DOWN_MILLISECONDS,
                TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // If the activity is stopped when the countdown ends, the screen starts on the next onStart.
                if (!currentActIsStop) {
                    dispatchDestination();
                } else {
                    // Consumed and cleared by the next onStart.
                    mPendingDispatch = true;
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    private void stopCountDown() {
        // Null-checked and then cleared, so calling it twice or before startCountDown does
        // nothing.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }

    // 标记 activity 是否已经 onStop
    @Override
    protected void onStart() {
        super.onStart();
        // With the flag cleared, a countdown that ends from now on dispatches directly; a dispatch
        // deferred while stopped runs here once, and its flag is cleared before dispatching.
        currentActIsStop = false;
        if (mPendingDispatch) {
            mPendingDispatch = false;
            dispatchDestination();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next onStart, a finishing countdown only sets mPendingDispatch
        // instead of opening the next screen.
        currentActIsStop = true;
    }

    /**
     * 跳转到主页或登录页
     */
    private void dispatchDestination() {
        // The token is read at dispatch time, so whatever refreshToken has stored by now decides
        // the route; a null or empty token goes to ImposeLoginActivity.
        if (!StringUtils.isNullOrEmpty(UserManager.getInstance().getAccessToken())) {
            MainActivity.start(this);
        } else {
            ImposeLoginActivity.start(this);
        }
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void onLoadFailed(int position, int code) {
        // The countdown is cancelled so it cannot dispatch a second time; a load failing at 0.5 s
        // moves the user on at 0.5 s instead of waiting out the two seconds.
        stopCountDown();
        dispatchDestination();
    }

    @Override
    public void onLoadSuccess(int i) {
        // Shows the ad area and attaches the ad view filling the container. The countdown keeps
        // running, so if onShowSuccess has not arrived when it ends, the timer still navigates
        // away.
        mLlSplashAd.setVisibility(View.VISIBLE);
        View splashView = mJrAdSplash.getSplashView(this);
        if (splashView != null) {
            mLlSplashAdContainer.addView(splashView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onShowSuccess(int i) {
        // Once the ad is on screen the countdown is cancelled; leaving this screen then depends on
        // onSplashSkipped or onSplashTimeOver.
        stopCountDown();
    }

    /**
     * No handling here; a countdown still running dispatches when it ends.
     */
    @Override
    public void onShowFailed(int position, int code) {

    }

    @Override
    public void onClicked(int i) {

    }

    @Override
    public void onClosed(int i, String s) {

    }

    @Override
    public void onRewardVideoReward(int i, String s) {

    }

    @Override
    public void onRewardVideoSkipped(int i) {

    }

    /**
     * Both ad exit callbacks route the user on, the same way the countdown does.
     */
    @Override
    public void onSplashSkipped(int i) {
        dispatchDestination();
    }

    @Override
    public void onSplashTimeOver(int i) {
        dispatchDestination();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onFinish cannot fire after the activity is gone, and releases the
        // ad, which exists only if initThirdSdk ran.
        stopCountDown();
        if (mJrAdSplash != null) {
            mJrAdSplash.onDestroy();
        }
    }

    /**
     * super is not called, so back presses are ignored; the screen is left only through
     * dispatchDestination or the exit dialog.
     */
    @Override
    public void onBackPressed() {
        //防止退出
    }
}
