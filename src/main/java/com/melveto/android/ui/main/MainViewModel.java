/*
 * ViewModel for the main screen that keeps one-off flags, switches and a capped search history in
 * the common MMKV store. It exposes a newest-app-version request as LiveData that moves through
 * Loading, Success and Error states. It relays download progress into a single LiveData shared by
 * every download call. Request subscriptions go into a CompositeDisposable, which onCleared
 * clears.
 */
package com.melveto.android.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.download.DownloadHelper;
import com.melveto.android.api.download.DownloadResult;
import com.melveto.android.api.download.OnDownloadListener;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.NewestAppVersionRequest;
import com.melveto.android.api.response.NewestAppVersionResponse;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends ViewModel {

    private static final int MAX_SEARCH_HISTORY_SIZE = 10;

    /**
     * Fetched once in the constructor; every get and put below goes through this store.
     */
    private MMKVHelper.MMKVProvider mMMKV;
    /**
     * One instance for all download calls, so an observer from an earlier download also receives
     * the results of later ones.
     */
    private MutableLiveData<DownloadResult> mDownloadResult;
    /**
     * Kept in the ViewModel so the flag lasts as long as the ViewModel does, not just the view.
     */
    private boolean mIsDialogShowing = false;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public MainViewModel() {
        mDownloadResult = new MutableLiveData<>();
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    /**
     * 提现引导是否已显示
     */
    boolean isWithdrawalGuideShowed() {
        // Reads false when the key was never written, so the guide shows once.
        return mMMKV.get("MAIN_WITHDRAWAL_GUIDE_SHOWED", false);
    }

    /**
     * 通知是否已显示
     */
    boolean isNotificationShowed() {
        return mMMKV.get("NOTIFICATION_SHOWED", false);
    }

    /**
     * 设置提现引导是否已显示
     */
    void setWithdrawalGuideShowed(boolean showed) {
        mMMKV.put("MAIN_WITHDRAWAL_GUIDE_SHOWED", showed);
    }

    /**
     * 获取个性化开关状态
     */
    boolean getPersonaliseSwitch() {
        // Defaults to true, so the switch counts as on until false has been stored.
        return mMMKV.get("PERSONALISE_SWITCH_STATUS", true);
    }

    /**
     * 设置隐私政策有更新需要展示
     */
    void setPolicyUpdateShow(boolean show) {
        mMMKV.put("PRIVACY_POLICY_UPDATE_SHOW", show);
    }

    /**
     * 拿隐私政策是否需要展示
     *
     * @return true：展示，false不展示
     */
    boolean getPolicyUpdateShow() {
        return mMMKV.get("PRIVACY_POLICY_UPDATE_SHOW", false);
    }

    /**
     * 设置通知已显示
     */
    void setNotificationShowed(boolean showed) {
        mMMKV.put("NOTIFICATION_SHOWED", showed);
    }

    /**
     * 添加搜索历史
     */
    void addSearchHistory(String keyword) {
        // An absent key yields a new empty list. The loop stops at the first match, so only one
        // copy of the keyword is removed. The break also ends the iteration before the modified
        // list is stepped again, which would throw ConcurrentModificationException.
        List<String> history = mMMKV.get("SEARCH_HISTORY", new ArrayList<String>());
        for (String historyItem : history) {
            if (historyItem.equals(keyword)) {
                history.remove(historyItem);
                break;
            }
        }

        // The newest entry goes first and the oldest is trimmed from the end. For example, ten
        // stored entries plus a new "k" makes eleven, and the last one is dropped. Re-adding an
        // existing "c" moves it to the front and the size stays ten.
        history.add(0, keyword);
        while (history.size() > MAX_SEARCH_HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }

        // The reordered list is written back under the same key so the change persists.
        mMMKV.put("SEARCH_HISTORY", history);
    }

    /**
     * Each call creates a new LiveData, so every caller observes only its own request. Loading is
     * posted when the subscription starts, then Success or Error is set.
     */
    LiveData<ApiResult<NewestAppVersionResponse>> getNewestAppVersion() {
        MutableLiveData<ApiResult<NewestAppVersionResponse>> result = new MutableLiveData<>();
        ApiHelper.getInstance().getSuperCardApi()
                .getNewestAppVersion(new NewestAppVersionRequest())
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<NewestAppVersionResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Registered so that onCleared disposes a request still in flight.
                        mDisposables.add(disposable);
                        result.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(NewestAppVersionResponse data) {
                        super.onSuccess(data);
                        result.setValue(new ApiResult.Success<>(data));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        result.setValue(new ApiResult.Error<>(e));
                    }
                });
        return result;
    }

    public void setDialogShowing(boolean dialogShowing) {
        mIsDialogShowing = dialogShowing;
    }

    public boolean isDialogShowing() {
        return mIsDialogShowing;
    }

    /**
     * 下载
     *
     * @param url      下载链接
     * @param fileName 文件名称
     */
    LiveData<DownloadResult> download(String url, String fileName) {
        // setValue must run on the main thread, so these callbacks rely on the listener being
        // called there.
        DownloadHelper.getInstance().download(url, fileName, new OnDownloadListener() {
            @Override
            public void onProcessing(int progress) {
                mDownloadResult.setValue(new DownloadResult.Processing(progress));
            }

            @Override
            public void onSuccess(String path) {
                mDownloadResult.setValue(new DownloadResult.Success(path));
            }

            @Override
            public void onFailure() {
                mDownloadResult.setValue(new DownloadResult.Failure());
            }
        });
        return mDownloadResult;
    }

    @Override
    protected void onCleared() {
        // Disposes pending requests so their callbacks no longer update results after the
        // ViewModel ends.
        mDisposables.clear();
        super.onCleared();
    }

}
