/*
 * Hosts a task web page in an X5WebView and answers the page's callbacks for reward videos,
 * navigation, login, material-source binding, auth notify counts and status bar color.
 * Reward-video state is kept per ad id in mAdSignArray. A load callback creates or reloads the ad.
 * A show callback clears the rewarded flag and stores the page's sign. The ad listener methods
 * then set the flag, record the reward and report the outcome back to the page when the ad closes.
 * A successful login under request code 32703 pushes the new access token into the web view, and
 * the web view follows the fragment's resume, pause and destroy. initData runs from onLazyLoad, so
 * mViewModel and the listener exist only after that call.
 */
package com.melveto.android.ui.main.task;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.norroro.iadsdk.JrAdManager;
import com.norroro.iadsdk.ad.JrAdRewardVideo;
import com.norroro.iadsdk.listener.JrAdListener;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.task.TaskHelper;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.jd.JDLoginResponse;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.ui.main.home.HomePageJumper;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.web.auth.TaobaoAuthActivity;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.ui.widget.x5.X5WebViewListener;
import com.melveto.android.ui.withdrawal.WithdrawalActivity;
import com.melveto.android.utils.CouponUrlDispatcher;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;

import java.util.Locale;

public class TaskFragment extends BaseFragment implements JrAdListener {

    private static final String TAG = "TaskFragment";

    @BindView(R.id.x5WebView)
    X5WebView mX5WebView;

    private TaskViewModel mViewModel;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    /**
     * Result codes passed to showRewardVideoAdBack: 0 when a reward was earned before closing, 1
     * for any failure or a close without reward.
     */
    private static final int REWARD_VIDEO_SUCCESS = 0;
    private static final int REWARD_VIDEO_FAILED = 1;

    /**
     * Per-ad-id state: the ad object, the sign the page gave for the current show, and whether the
     * reward callback fired since that show began.
     */
    private static class AdSign {
        private JrAdRewardVideo jrAdRewardVideo;
        private String sign;
        private boolean rewarded;
    }

    /**
     * Keyed by ad id; an entry is created on the first load request for an id, and no code here
     * removes one, so later loads and shows reuse the same ad object.
     */
    private SparseArray<AdSign> mAdSignArray = new SparseArray<>();

    @Override
    public void onResume() {
        super.onResume();
        mX5WebView.onResume();
    }

    @Override
    protected boolean onLazyLoad() {
        initData();
        return true;
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(TaskViewModel.class);

        // Loads the task URL after UrlUtils.replaceUserInfo has filled it for
        // SourcePosition.MEMBER, then installs the listener that receives the page's calls.
        mX5WebView.loadUrl(UrlUtils.replaceUserInfo(SourcePosition.MEMBER, Constants.URL_TASK));
        mX5WebView.setX5WebViewListener(new X5WebViewListener() {
            @Override
            public void onLoadRewardVideo(int adId) {
                Logger.d(TAG, "load reward video: " + adId);
                // The first request for an id creates the ad, registers this fragment as its
                // listener so the JrAdListener methods below receive its events, and stores it; a
                // repeat request only reloads the stored ad.
                AdSign jrAdRewardVideo = mAdSignArray.get(adId);
                if (jrAdRewardVideo == null) {
                    AdSign adSign = new AdSign();

                    JrAdRewardVideo rewardVideo = JrAdManager.getInstance().createRewardVideo(adId);
                    rewardVideo.setJrAdListener(TaskFragment.this);
                    rewardVideo.load(getContext());

                    adSign.jrAdRewardVideo = rewardVideo;
                    mAdSignArray.put(adId, adSign);
                } else {
                    jrAdRewardVideo.jrAdRewardVideo.load(getContext());
                }
            }

            @Override
            public void onShowRewardVideo(int adId, String sign) {
                Logger.d(TAG, "show reward video: " + adId + " sign: " + sign);
                // With no stored ad for this id, the page is told at once that the show failed,
                // with a null sign.
                AdSign adSign = mAdSignArray.get(adId);
                if (adSign != null) {
                    // Cleared before showing so a reward from an earlier show does not count for
                    // this one in onClosed.
                    adSign.rewarded = false;
                    adSign.jrAdRewardVideo.show(getActivity());
                    adSign.sign = sign;
                } else {
                    mX5WebView.showRewardVideoAdBack(adId, null, REWARD_VIDEO_FAILED);
                }
            }

            @Override
            public void onOpenNewWindow(String url) {
                // The page opens are posted onto the UI thread, and they are skipped when the
                // fragment has no activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> WebActivity.start(getActivity(), null, url));
                }
            }

            @Override
            public void jumpToPage(int pageId, int countDownSeconds) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Page 15 selects tab 2, page 40 opens tickets, and any other page
                        // selects tab 0 and routes by pageId and countDownSeconds.
                        if (pageId == 15) {
                            MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_PRIVILEGE);
                        } else if (pageId == 40) {
                            // 卡券
                            TicketActivity.start(getActivity());
                        } else {
                            MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_HOME);
                            HomePageJumper.getInstance().jumperTo(pageId, countDownSeconds);
                        }
                    });
                }
            }

            @Override
            public void requestLogin() {
                // The request code must match the check in onActivityResult for the login result
                // to be handled.
                LoginActivity.startForResult(TaskFragment.this, 32703);
            }

            @Override
            public void jumpToWithdrawal() {
                WithdrawalActivity.start(getContext());
            }

            @Override
            public void materialsAuth(MaterialsAuth materialsAuth) {
                // Source 1 runs bindTaobao, 2 opens the page-supplied auth URL through bindPdd,
                // and 3 runs bindJD; any other value is ignored.
                int materialsSource = materialsAuth.getMaterialsSource();
                switch (materialsSource) {
                    case 1:
                        // 淘宝
                        bindTaobao();
                        break;
                    case 2:
                        // 拼多多
                        bindPdd(materialsAuth.getAuthUrl());
                        break;
                    case 3:
                        // 京东
                        bindJD();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public int getAuthNotifyCount(int materialsSource) {
                // Counts are stored per material source by the view model, so the page can read
                // and raise how many auth notices were shown.
                return mViewModel.getAuthNotifyCount(materialsSource);
            }

            @Override
            public void addAuthNotifyCount(int materialsSource) {
                mViewModel.addAuthNotifyCount(materialsSource);
            }

            @Override
            public void dispatchCouponUrl(int materialsSource, String url) {
                CouponUrlDispatcher.dispatchCouponUrl(getActivity(), materialsSource, url);
            }

            @Override
            public void changeStatusBarColor(String color) {
                // reset drops the previous bar settings before dark font and the page's color are
                // applied.
                ImmersionBar.with(getActivity())
                        .reset()
                        .statusBarDarkFont(true)
                        .statusBarColor(color)
                        .init();
            }
        });
    }

    /**
     * Returns the web view's answer, or false when that call throws; the exception is logged.
     */
    public boolean onBackPressed() {
        try {
            return mX5WebView.onBackPressed();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the login request refreshes the token; cancelled logins
        // change nothing.
        if (requestCode == 32703) {
            if (resultCode == Activity.RESULT_OK) {
                handleLogin();
            }
        }
    }

    private void handleLogin() {
        // Passes the token now held by UserManager to the page so it sees the logged-in user.
        mX5WebView.setAccessToken(UserManager.getInstance().getAccessToken());
    }

    /**
     * On success opens TaobaoAuthActivity, on failure shows a toast, and on cancel does nothing.
     */
    private void bindTaobao() {
        ThirdPart.getInstance().login(getActivity(), ThirdPartLoginType.TAOBAO,
                new IThirdPartLoginCallback<AliLoginResponse>() {

                    @Override
                    public void onSuccess(AliLoginResponse loginResponse) {
                        TaobaoAuthActivity.start(getActivity());
                    }

                    @Override
                    public void onFailure(ThirdPartLoginException e) {
                        String message = e.getMessage();

                        // With a message the toast reads message and code, e.g. "denied" and 3
                        // give "denied: 3"; with a null or empty message the unknown-error string
                        // is formatted with the code.
                        if (!StringUtils.isNullOrEmpty(message)) {
                            showShortToast(String.format(Locale.getDefault(), "%s: %d", message, e.getCode()));
                        } else {
                            showShortToast(getString(R.string.error_unknown, e.getCode()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Success and cancel do nothing here; failure shows the same message-or-unknown toast as
     * bindTaobao.
     */
    private void bindJD() {
        ThirdPart.getInstance().login(getActivity(), ThirdPartLoginType.JD,
                new IThirdPartLoginCallback<JDLoginResponse>() {
                    @Override
                    public void onSuccess(JDLoginResponse jdLoginResponse) {

                    }

                    @Override
                    public void onFailure(ThirdPartLoginException e) {
                        String message = e.getMessage();

                        if (!StringUtils.isNullOrEmpty(message)) {
                            showShortToast(String.format(Locale.getDefault(), "%s: %d", message, e.getCode()));
                        } else {
                            showShortToast(getString(R.string.error_unknown, e.getCode()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Opens the auth URL given by the page in WebActivity, passing null as the second argument.
     */
    private void bindPdd(String authUrl) {
        WebActivity.start(getActivity(), null, authUrl);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_task;
    }

    @Override
    public void onLoadSuccess(int adId) {

    }

    /**
     * A failed load gives a toast with the error code and a failure result with a null sign for
     * this ad id.
     */
    @Override
    public void onLoadFailed(int adId, int error) {
        showShortToast(getString(R.string.error_load_reward_ad, error));
        mX5WebView.showRewardVideoAdBack(adId, null, REWARD_VIDEO_FAILED);
    }

    @Override
    public void onShowSuccess(int adId) {

    }

    /**
     * A failed show is reported to the page the same way as a failed load.
     */
    @Override
    public void onShowFailed(int adId, int error) {
        showShortToast(getString(R.string.error_show_reward_ad, error));
        mX5WebView.showRewardVideoAdBack(adId, null, REWARD_VIDEO_FAILED);
    }

    @Override
    public void onClicked(int adId) {

    }

    /**
     * Marks the show as rewarded and records it with customer id, server time, ad id and sign, but
     * only while a sign is held. If a skip cleared the sign earlier, the flag is still set but
     * nothing is recorded.
     */
    @Override
    public void onRewardVideoReward(int adId, String templateId) {
        AdSign jrAdRewardVideo = mAdSignArray.get(adId);
        if (jrAdRewardVideo != null) {
            jrAdRewardVideo.rewarded = true;
            if (!StringUtils.isNullOrEmpty(jrAdRewardVideo.sign)) {
                TaskHelper.getInstance().recordRewardVideo(UserManager.getInstance().getCustomerId(),
                        ServerTimer.getInstance().getServerTime(), adId, jrAdRewardVideo.sign);
            }
        }
    }

    /**
     * Reports the stored sign, not the sign argument. For example, a reward followed by a close
     * sends code 0 with the sign, and a close with no reward sends code 1.
     */
    @Override
    public void onClosed(int adId, String sign) {
        AdSign jrAdRewardVideo = mAdSignArray.get(adId);
        if (jrAdRewardVideo != null) {
            mX5WebView.showRewardVideoAdBack(adId, jrAdRewardVideo.sign, !jrAdRewardVideo.rewarded ? REWARD_VIDEO_FAILED : REWARD_VIDEO_SUCCESS);
        }
    }

    @Override
    public void onSplashSkipped(int adId) {

    }

    @Override
    public void onSplashTimeOver(int adId) {

    }

    /**
     * A skip before any reward drops the sign, so onClosed sends a null sign and a later reward
     * callback records nothing; a skip after the reward keeps it.
     */
    @Override
    public void onRewardVideoSkipped(int adId) {
        AdSign jrAdRewardVideo = mAdSignArray.get(adId);
        if (jrAdRewardVideo != null && !jrAdRewardVideo.rewarded) {
            jrAdRewardVideo.sign = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mX5WebView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed first, then each stored ad; every entry holds an ad because
        // entries are put only after their ad is assigned.
        mX5WebView.destroy();
        if (mAdSignArray.size() != 0) {
            for (int i = 0; i < mAdSignArray.size(); i++) {
                mAdSignArray.valueAt(i).jrAdRewardVideo.onDestroy();
            }
        }

        super.onDestroyView();
    }
}
