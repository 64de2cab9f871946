/*
 * Backs the search screen with a persisted, most-recent-first keyword history and a LiveData of
 * popular search words. History is read from, written to and removed under one key in the common
 * MMKV store, so every change takes effect right away in storage. getHotWordList fires a fresh
 * request on each call into a single shared LiveData. onCleared cancels any requests still in
 * flight.
 */
package com.melveto.android.ui.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.request.SearchHotWordRequest;
import com.melveto.android.api.response.SearchHotWordResponse;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends ViewModel {

    /**
     * Caps the stored history; older entries beyond this count are dropped when a new one is
     * added.
     */
    private static final int MAX_SEARCH_HISTORY_SIZE = 10;

    private MutableLiveData<SearchHotWordResponse> mHotWordResponse = new MutableLiveData<>();

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private MMKVHelper.MMKVProvider mMMKV;

    public SearchViewModel() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    /**
     * 添加搜索关键字
     *
     * @param keywords 搜索关键字
     */
    void addSearchHistory(String keywords) {
        // Matching is exact and case-sensitive. The break is required because removing while the
        // for-each loop is still iterating would throw ConcurrentModificationException.
        List<String> searchHistoryList = getSearchHistory();

        // 如果有重复的移除
        for (String searchHistory : searchHistoryList) {
            if (searchHistory.equals(keywords)) {
                searchHistoryList.remove(searchHistory);
                break;
            }
        }

        // 添加到顶部
        searchHistoryList.add(0, keywords);

        // 只保留10个历史记录
        while (searchHistoryList.size() > MAX_SEARCH_HISTORY_SIZE) {
            searchHistoryList.remove(searchHistoryList.size() - 1);
        }

        mMMKV.put("SEARCH_HISTORY", searchHistoryList);
    }

    /**
     * 获取搜索历史记录
     */
    List<String> getSearchHistory() {
        // A missing key returns a new empty list, so callers never receive null from this default.
        return mMMKV.get("SEARCH_HISTORY", new ArrayList<>());
    }

    /**
     * 删除搜索历史记录
     */
    void deleteSearchHistory() {
        // After removal, getSearchHistory falls back to the empty default.
        mMMKV.remove("SEARCH_HISTORY");
    }

    LiveData<SearchHotWordResponse> getHotWordList() {
        // Each call subscribes again and returns the same LiveData, so observers receive every
        // later successful response.
        ApiHelper.getInstance().getSuperCardApi()
                .getHotSearchList(new SearchHotWordRequest())
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<SearchHotWordResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Tracks each request so that onCleared can cancel it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(SearchHotWordResponse searchHotWordResponse) {
                        super.onSuccess(searchHotWordResponse);
                        mHotWordResponse.setValue(searchHotWordResponse);
                    }

                    @Override
                    protected void onError(ApiException e) {

                    }
                });

        return mHotWordResponse;
    }

    @Override
    protected void onCleared() {
        // Cancels requests that have not finished, so no callback writes to the LiveData after the
        // ViewModel is gone.
        mDisposables.clear();
        super.onCleared();
    }
}
