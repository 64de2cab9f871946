/*
 * Builds paged search-result lists and keeps two kinds of data in the COMMON MMKV store: a count
 * for each materials source and the search history. Every list that search() creates feeds the
 * same mApiResult, so callers follow request status through getApiResult() while the pages arrive
 * as a PagedList.
 */
package com.melveto.android.ui.search.result;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.melveto.android.api.ApiResult;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.ui.search.result.repo.SearchResultDataSourceFactory;
import com.melveto.android.ui.search.result.repo.SearchResultListItem;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchResultViewModel extends ViewModel {

    private static final int MAX_SEARCH_HISTORY_SIZE = 10;

    /**
     * The first load and each later page hold 20 items, and the next page is requested when the
     * user is within 8 items of the loaded end. With placeholders off, the list size equals the
     * number of items loaded.
     */
    private PagedList.Config mSearchResultConfig = new PagedList.Config.Builder()
            .setInitialLoadSizeHint(20)
            .setPageSize(20)
            .setPrefetchDistance(8)
            .setEnablePlaceholders(false)
            .build();
    /**
     * Passed to every data source factory that search() creates, so all searches report their
     * status into this one LiveData.
     */
    private MutableLiveData<ApiResult<List<MaterialsAuth>>> mApiResult = new MutableLiveData<>();

    private MMKVHelper.MMKVProvider mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);

    LiveData<ApiResult<List<MaterialsAuth>>> getApiResult() {
        return this.mApiResult;
    }

    /**
     * Each call builds a new factory and returns a new LiveData, so callers must observe the
     * returned object after every new search or sort.
     */
    LiveData<PagedList<SearchResultListItem>> search(String keywords, String via,
                                                     String order, int page) {
        SearchResultDataSourceFactory sourceFactory = new SearchResultDataSourceFactory(mApiResult,
                keywords, via, order, page);
        return new LivePagedListBuilder<>(sourceFactory, mSearchResultConfig)
                .setBoundaryCallback(new PagedList.BoundaryCallback<SearchResultListItem>() {
            @Override
            public void onZeroItemsLoaded() {
                super.onZeroItemsLoaded();
                // setValue needs the main thread, which is where LivePagedListBuilder delivers
                // boundary callbacks. A reported error is kept rather than replaced by Empty.
                if (!(mApiResult.getValue() instanceof ApiResult.Error)) {
                    mApiResult.setValue(new ApiResult.Empty<>());
                }
            }
        }).build();
    }

    int getAuthNotifyCount(int materialsSource) {
        // The key for materialsSource 42 is "AUTH_NOTIFY_COUNT_42"; a missing key reads as 0.
        return mMMKV.get(String.format(Locale.getDefault(), "%s_%d",
                "AUTH_NOTIFY_COUNT", materialsSource), 0);
    }

    /**
     * Reads the current value, with a missing key giving 0, and writes back count + 1. The first
     * call for a source stores 1.
     */
    void addAuthNotifyCount(int materialsSource) {
        int count = mMMKV.get(String.format(Locale.getDefault(), "%s_%d",
                "AUTH_NOTIFY_COUNT", materialsSource), 0);
        mMMKV.put(String.format(Locale.getDefault(), "%s_%d",
                "AUTH_NOTIFY_COUNT", materialsSource), count + 1);
    }

    // Moves the keywords to the front of the history and trims the oldest entries.
    void addSearchHistory(String keywords) {
        List<String> historyList = getSearchHistory();
        // The loop breaks right after remove(), which keeps the iterator from being used on the
        // changed list. Only the first equal entry is removed.
        for (String item : historyList) {
            if (item.equals(keywords)) {
                historyList.remove(item);
                break;
            }
        }
        // Example: with history [a, b, c], adding b gives [b, a, c], and adding d gives [d, a, b,
        // c].
        historyList.add(0, keywords);
        // Trims the oldest entries beyond MAX_SEARCH_HISTORY_SIZE, so at most 10 are stored.
        while (historyList.size() > MAX_SEARCH_HISTORY_SIZE) {
            historyList.remove(historyList.size() - 1);
        }
        // The whole list is written back under the same key that getSearchHistory() reads.
        mMMKV.put("SEARCH_HISTORY", historyList);
    }

    List<String> getSearchHistory() {
        // When no history is stored, the default is a new empty ArrayList, so addSearchHistory can
        // still add to it.
        return mMMKV.get("SEARCH_HISTORY", new ArrayList<>());
    }
}
