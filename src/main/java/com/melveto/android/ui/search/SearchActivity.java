/*
 * Search entry screen that shows saved search history and server-supplied popular words as
 * tappable chips and starts a result search. Every search path goes through startSearch, whether
 * it comes from the keyboard's search key, a history chip or a popular chip. startSearch stores
 * the keywords through SearchViewModel, rebuilds the history chips and opens SearchResultActivity.
 * The history section is rebuilt from storage after each add or delete, so the screen always shows
 * what was persisted.
 */
package com.melveto.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.flexbox.FlexboxLayout;
import com.melveto.android.R;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.search.result.SearchResultActivity;
import com.melveto.android.ui.search.widget.SearchHistoryTextView;
import com.melveto.android.ui.search.widget.SearchPopularTextView;
import com.melveto.android.utils.StringUtils;

import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;

    @BindView(R.id.ll_search_history)
    LinearLayout mLlSearchHistory;

    @BindView(R.id.fl_search_history_container)
    FlexboxLayout mFlSearchHistoryContainer;

    @BindView(R.id.fl_search_popular_container)
    FlexboxLayout mFlSearchPopularContainer;

    private SearchViewModel mViewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // The ViewModel must be obtained before initView, because building the history chips reads
        // from it.
        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        initView();
        initData();
    }

    private void initView() {
        initSearchHistory();
    }

    private void initData() {
        // Each call to getHotWordList starts a new network request. A null response is ignored, so
        // the popular section keeps whatever it last showed.
        mViewModel.getHotWordList().observe(this, response -> {
            if (response != null) {
                initHotWordList(response.getSearchHotWordList());
            }
        });
    }

    /**
     * 初始化历史搜索记录标签
     */
    private void initSearchHistory() {
        List<String> searchHistoryList = mViewModel.getSearchHistory();
        // Hides the whole history section when nothing is stored, for example right after deleting
        // the history.
        mLlSearchHistory.setVisibility(searchHistoryList.isEmpty() ? View.GONE : View.VISIBLE);

        // Clears the old chips first so that rebuilding after each search or delete does not
        // duplicate them.
        mFlSearchHistoryContainer.removeAllViews();
        if (!searchHistoryList.isEmpty()) {
            for (String searchHistory : searchHistoryList) {
                if (!StringUtils.isNullOrEmpty(searchHistory)) {
                    SearchHistoryTextView searchHistoryTextView = new SearchHistoryTextView(this);
                    // The chip shows the trimmed text but searches with the stored, untrimmed
                    // string.
                    searchHistoryTextView.setText(searchHistory.trim());
                    searchHistoryTextView.setOnClickListener(view -> startSearch(searchHistory));
                    mFlSearchHistoryContainer.addView(searchHistoryTextView);
                }
            }
        }
    }

    private void initHotWordList(List<String> hotWordList) {
        // A null or empty list hides the popular container entirely.
        mFlSearchPopularContainer.setVisibility(hotWordList == null || hotWordList.isEmpty() ? View.GONE : View.VISIBLE);

        mFlSearchPopularContainer.removeAllViews();
        if (hotWordList != null && !hotWordList.isEmpty()) {
            for (String hotWord : hotWordList) {
                if (!StringUtils.isNullOrEmpty(hotWord)) {
                    SearchPopularTextView searchHistoryTextView = new SearchPopularTextView(this);
                    searchHistoryTextView.setText(hotWord.trim());
                    searchHistoryTextView.setOnClickListener(view -> startSearch(hotWord));
                    mFlSearchPopularContainer.addView(searchHistoryTextView);
                }
            }
        }
    }

    @OnClick(R.id.tv_search_cancel)
    public void onCancelClicked() {
        finish();
    }

    @OnClick(R.id.iv_search_history_delete)
    public void onDeleteHistoryClicked() {
        mViewModel.deleteSearchHistory();
        initSearchHistory();
    }

    @OnEditorAction(R.id.et_search_keywords)
    public void onSearch(int actionId) {
        // Only the keyboard's search action triggers a search; other editor actions are ignored
        // here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(mEtSearchKeywords.getText().toString());
        }
    }

    private void startSearch(String keywords) {
        // Empty keywords show a toast and store nothing.
        if (StringUtils.isNullOrEmpty(keywords)) {
            showShortToast(R.string.search_keywords_empty);
            return;
        }

        // Clears the input, saves the keywords to the front of the history, refreshes the chips,
        // then opens the result screen with the same keywords.
        mEtSearchKeywords.setText("");
        mViewModel.addSearchHistory(keywords);
        initSearchHistory();
        SearchResultActivity.start(this, keywords);
    }
}
