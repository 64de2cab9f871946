/*
 * Shows paged search results for a keyword and lets the user re-run the search with a new sort
 * field and direction, a new source, or a new keyword. Every such change ends in search(), which
 * gets a paged list from SearchResultViewModel and hands it to the adapter. A separate API-result
 * stream from the view model drives the refresh layout and the empty-status view. Each successful
 * result carries per-source authorization records, which handleAuthStatus checks against the
 * current source. Depending on those records, a guest may be sent to login, or a dialog may offer
 * a binding flow; when that flow finishes, the search runs again. mKeyword, mCurrentSort and
 * mCurrentSource are the shared state that every search call reads.
 */
package com.melveto.android.ui.search.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.config.UserManager;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.ali.AliLoginResponse;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.jd.JDLoginResponse;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.search.result.adapter.SearchResultAdapter;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.web.auth.TaobaoAuthActivity;
import com.melveto.android.ui.widget.AuthNotifyDialog;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class SearchResultActivity extends BaseActivity {

    /**
     * Each sort button toggles between its _DES and _ASC key. The chosen key is passed unchanged
     * to the view model as the sort argument of search.
     */
    private static final String SORT_SALES_DES = "total_sales_desc";
    private static final String SORT_SALES_ASC = "total_sales_asc";
    private static final String SORT_PRICE_ASC = "price_asc";
    private static final String SORT_PRICE_DES = "price_desc";
    private static final String SORT_COUPON_DES = "tk_total_sales_desc";
    private static final String SORT_COUPON_ASC = "tk_total_sales_asc";

    @BindView(R.id.tv_search_result_sort_sales) TextView mTvSearchResultSortSales;
    @BindView(R.id.iv_search_result_sales_up) ImageView mIvSearchResultSalesUp;
    @BindView(R.id.iv_search_result_sales_down) ImageView mIvSearchResultSalesDown;
    @BindView(R.id.tv_search_result_sort_price) TextView mTvSearchResultSortPrice;
    @BindView(R.id.iv_search_result_price_up) ImageView mIvSearchResultPriceUp;
    @BindView(R.id.iv_search_result_price_down) ImageView mIvSearchResultPriceDown;
    @BindView(R.id.tv_search_result_sort_coupon) TextView mTvSearchResultSortCoupon;
    @BindView(R.id.iv_search_result_coupon_up) ImageView mIvSearchResultCouponUp;
    @BindView(R.id.iv_search_result_coupon_down) ImageView mIvSearchResultCouponDown;
    @BindView(R.id.srl_refresh_layout) SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_recycler_view) RecyclerView mRvSearchResult;
    @BindView(R.id.csv_status_view) ContentStatusView mCsvStatusView;
    @BindView(R.id.cp_search_source_taobao) TextView mCpSearchSourceTaobao;
    @BindView(R.id.cp_search_source_pinduoduo) TextView mCpSearchSourcePinduoduo;
    @BindView(R.id.cp_search_source_jindong) TextView mCpSearchSourceJindong;
    @BindView(R.id.et_search_result_keywords) EditText mEtSearchResultKeywords;

    /**
     * These are the label colours for the selected and unselected sort buttons. resetSort sets all
     * three labels to the unselected colour before a click handler colours one of them.
     */
    @BindColor(R.color.colorRed) int mSortSelectedColor;
    @BindColor(R.color.colorSortTextUnselected) int mSortUnSelectedColor;

    /**
     * These are the arrow images for the sort buttons. resetSort switches all six arrows to the
     * unselected images, and the click handler then lights exactly one arrow.
     */
    @BindDrawable(R.drawable.ic_search_result_sort_up_selected) Drawable mSortUpSelected;
    @BindDrawable(R.drawable.ic_search_result_sort_up_unselected) Drawable mSortUpUnselected;
    @BindDrawable(R.drawable.ic_search_result_sort_down_selected) Drawable mSortDownSelected;
    @BindDrawable(R.drawable.ic_search_result_sort_down_unselected) Drawable mSortDownUnselected;

    /**
     * These are the chip backgrounds for the three source buttons. onSourceClicked gives the
     * tapped chip the selected background and the other two the unselected one.
     */
    @BindDrawable(R.drawable.shape_background_text_view_search_result_source_selected) Drawable mBackgroundSourceSelected;
    @BindDrawable(R.drawable.shape_background_text_view_search_result_source_unselected) Drawable mBackgroundSourceUnselected;

    private SearchResultViewModel mViewModel;
    private SearchResultAdapter mSearchResultAdapter;
    private AuthNotifyDialog mAuthNotifyDialog;
    /**
     * This field stays null until the first sort click. Because null matches no _DES key, the
     * first click on any sort button picks the descending key.
     */
    private String mCurrentSort;
    /**
     * This field is 0 until initData sets it to 1. It is compared with
     * MaterialsAuth.getMaterialsSource and with the chip values 1, 2 and 3.
     */
    private int mCurrentSource;
    /**
     * The keyword comes from the launching intent. It is replaced only by a non-empty keyword
     * submitted through the editor's search action.
     */
    private String mKeyword;

    /**
     * The keyword travels under the "SEARCH_KEYWORD" extra, which onCreate reads back. A null or
     * empty keyword still opens the screen, but initData then shows a toast and runs no search.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("SEARCH_KEYWORD", keyword);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Binding has to happen before initView, because initView uses every @BindView, @BindColor
        // and @BindDrawable field.
        ButterKnife.bind(this);

        // Because the provider is scoped to this activity, the same view model instance is
        // returned for as long as the activity's scope lives.
        mViewModel = new ViewModelProvider(this).get(SearchResultViewModel.class);
        mKeyword = getIntent().getStringExtra("SEARCH_KEYWORD");

        // initView must run before initData, because the first search in initData needs the result
        // observer and the adapter to exist already.
        initView();
        initData();
    }

    private void initView() {
        mViewModel.getApiResult().observe(this, apiResult -> {
            switch (apiResult.getStatus()) {
                case LOADING:
                    // LOADING only plays the refresh animation; it does not run the refresh
                    // listener set below.
                    mSrlRefreshLayout.autoRefreshAnimationOnly();
                    break;
                case SUCCESS:
                    mCsvStatusView.setVisibility(View.GONE);
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(true);
                    // On success the result data is the list of per-source authorization records,
                    // not the search items. The items themselves reach the adapter through
                    // search().
                    handleAuthStatus(apiResult.getData());
                    break;
                case EMPTY:
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.searchResultListEmpty();
                    mSrlRefreshLayout.finishRefresh();
                    break;
                case LOAD_END:
                    // The layout is told there is no more data and load-more is switched off.
                    // Every path that starts a new search switches load-more back on before
                    // calling search.
                    mSrlRefreshLayout.finishLoadMoreWithNoMoreData();
                    mSrlRefreshLayout.setEnableLoadMore(false);
                    break;
                case ERROR:
                    mCsvStatusView.setVisibility(View.GONE);
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(false);
                    // Errors close both the refresh and the load-more indicators, with the
                    // load-more marked as failed, and show the message as a toast.
                    showShortToast(apiResult.getMsg());
                    break;
            }
        });

        if (!StringUtils.isNullOrEmpty(mKeyword)) {
            mEtSearchResultKeywords.setText(mKeyword);
        }

        // Pull-to-refresh repeats the last search with the current keyword, sort and source. It
        // does not read the editor text.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mSrlRefreshLayout.setEnableLoadMore(true);
            search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
        });

        mSearchResultAdapter = new SearchResultAdapter(
                20
        );
        // Tapping a row opens its detail screen by materials id. Rows that are null are ignored.
        mSearchResultAdapter.setOnSearchResultClickListener(data -> {
            if (data != null) {
                MaterialDetailActivity.start(
                        this,
                        20,
                        3,
                        0,
                        data.getMaterialsId()
                );
            }
        });
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchResult.setAdapter(mSearchResultAdapter);

        Tracker.getInstance().logCommon(
                TraceEvent.VIEW,
                20
        );
    }

    private void initData() {
        // With no keyword the method stops here. The source stays 0, no sort is selected, and
        // nothing loads until the user submits a keyword in the editor.
        if (TextUtils.isEmpty(mKeyword)) {
            showShortToast(R.string.search_result_keyword_empty);
            return;
        }

        // Taobao is the default source
        mCurrentSource = 1;
        // mCurrentSort is still null at this point, so this call sets SORT_SALES_DES, lights the
        // sales down arrow and runs the first search.
        onSalesClicked();
    }

    @OnClick(R.id.ib_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.ib_clear)
    public void onClearClicked() {
        // Clearing only empties the editor. mKeyword keeps the previous value, so a
        // pull-to-refresh still searches for it.
        mEtSearchResultKeywords.setText("");
        mEtSearchResultKeywords.setFocusable(true);
        mEtSearchResultKeywords.requestFocus();
    }

    /**
     * Tapping sales again toggles its direction. For example, from any other sort the first tap
     * gives DES, a second tap gives ASC, and a third tap gives DES again, because ASC does not
     * equal DES.
     */
    @OnClick(R.id.rl_sales)
    public void onSalesClicked() {
        resetSort();
        mTvSearchResultSortSales.setTextColor(mSortSelectedColor);
        if (SORT_SALES_DES.equals(mCurrentSort)) {
            mCurrentSort = SORT_SALES_ASC;
            mIvSearchResultSalesUp.setImageDrawable(mSortUpSelected);
        } else {
            mCurrentSort = SORT_SALES_DES;
            mIvSearchResultSalesDown.setImageDrawable(mSortDownSelected);
        }
        mSrlRefreshLayout.setEnableLoadMore(true);
        search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
    }

    /**
     * Price follows the same toggle as sales: descending first, then ascending while price stays
     * selected.
     */
    @OnClick(R.id.rl_price)
    public void onPriceClicked() {
        resetSort();
        mTvSearchResultSortPrice.setTextColor(mSortSelectedColor);
        if (SORT_PRICE_DES.equals(mCurrentSort)) {
            mCurrentSort = SORT_PRICE_ASC;
            mIvSearchResultPriceUp.setImageDrawable(mSortUpSelected);
        } else {
            mCurrentSort = SORT_PRICE_DES;
            mIvSearchResultPriceDown.setImageDrawable(mSortDownSelected);
        }
        mSrlRefreshLayout.setEnableLoadMore(true);
        search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
    }

    /**
     * The coupon button toggles between the tk_total_sales keys in the same way: descending first,
     * then ascending.
     */
    @OnClick(R.id.rl_coupon)
    public void onCouponClicked() {
        resetSort();
        mTvSearchResultSortCoupon.setTextColor(mSortSelectedColor);
        if (SORT_COUPON_DES.equals(mCurrentSort)) {
            mCurrentSort = SORT_COUPON_ASC;
            mIvSearchResultCouponUp.setImageDrawable(mSortUpSelected);
        } else {
            mCurrentSort = SORT_COUPON_DES;
            mIvSearchResultCouponDown.setImageDrawable(mSortDownSelected);
        }
        mSrlRefreshLayout.setEnableLoadMore(true);
        search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
    }

    // Sources: 1 = Taobao, 2 = Pinduoduo, 3 = JD
    @OnClick({R.id.cp_search_source_taobao, R.id.cp_search_source_pinduoduo, R.id.cp_search_source_jindong})
    public void onSourceClicked(View view) {
        // Tapping the chip that is already selected returns early, so no new search runs. Any
        // other chip updates the three backgrounds and searches again with the current keyword and
        // sort.
        switch (view.getId()) {
            case R.id.cp_search_source_taobao:
                if (mCurrentSource == 1) {
                    return;
                }
                mCurrentSource = 1;
                mCpSearchSourceTaobao.setBackground(mBackgroundSourceSelected);
                mCpSearchSourcePinduoduo.setBackground(mBackgroundSourceUnselected);
                mCpSearchSourceJindong.setBackground(mBackgroundSourceUnselected);
                break;
            case R.id.cp_search_source_pinduoduo:
                if (mCurrentSource == 2) {
                    return;
                }
                mCurrentSource = 2;
                mCpSearchSourceTaobao.setBackground(mBackgroundSourceUnselected);
                mCpSearchSourcePinduoduo.setBackground(mBackgroundSourceSelected);
                mCpSearchSourceJindong.setBackground(mBackgroundSourceUnselected);
                break;
            case R.id.cp_search_source_jindong:
                if (mCurrentSource == 3) {
                    return;
                }
                mCurrentSource = 3;
                mCpSearchSourceTaobao.setBackground(mBackgroundSourceUnselected);
                mCpSearchSourcePinduoduo.setBackground(mBackgroundSourceUnselected);
                mCpSearchSourceJindong.setBackground(mBackgroundSourceSelected);
                break;
        }
        mSrlRefreshLayout.setEnableLoadMore(true);
        search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
    }

    @OnEditorAction(R.id.et_search_result_keywords)
    public void onKeywordsAction(int actionId) {
        // Only the IME search action is handled; other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = mEtSearchResultKeywords.getText().toString();
            // An empty entry shows a toast and keeps the previous mKeyword and results.
            if (StringUtils.isNullOrEmpty(keyword)) {
                showShortToast(R.string.search_result_keyword_empty);
                return;
            }

            // The keyword is saved to history before the search, and only when it is non-empty.
            mViewModel.addSearchHistory(keyword);

            mKeyword = keyword;

            KeyboardUtils.hideKeyboard(this, mEtSearchResultKeywords);
            mSrlRefreshLayout.setEnableLoadMore(true);
            search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
        }
    }

    /**
     * All three sort groups are reset, so that after the caller has run only one label and one
     * arrow appear selected.
     */
    private void resetSort() {
        mTvSearchResultSortSales.setTextColor(mSortUnSelectedColor);
        mIvSearchResultSalesUp.setImageDrawable(mSortUpUnselected);
        mIvSearchResultSalesDown.setImageDrawable(mSortDownUnselected);

        mTvSearchResultSortPrice.setTextColor(mSortUnSelectedColor);
        mIvSearchResultPriceUp.setImageDrawable(mSortUpUnselected);
        mIvSearchResultPriceDown.setImageDrawable(mSortDownUnselected);

        mTvSearchResultSortCoupon.setTextColor(mSortUnSelectedColor);
        mIvSearchResultCouponUp.setImageDrawable(mSortUpUnselected);
        mIvSearchResultCouponDown.setImageDrawable(mSortDownUnselected);
    }

    private void search(String token, String keyword, String sort, int source) {
        // Each call observes the LiveData that the view model returns for these arguments. Each
        // emitted paged list replaces the adapter's current list.
        mViewModel.search(token, keyword, sort, source)
                .observe(this, pagedList -> mSearchResultAdapter.submitList(pagedList));
    }

    private void handleAuthStatus(List<MaterialsAuth> auths) {
        // The full list is stored in UserManager before any early return, including when it is
        // null or empty.
        UserManager.getInstance().setMaterialsAuth(auths);

        if (auths == null || auths.isEmpty()) {
            return;
        }

        MaterialsAuth authResult = null;
        // The first record whose source matches the current source is used; any other records for
        // that source are ignored.
        for (MaterialsAuth auth : auths) {
            if (auth.getMaterialsSource() == mCurrentSource) {
                authResult = auth;
                break;
            }
        }

        if (authResult == null) {
            return;
        }

        if (authResult.getAuthStatus() == UserManager.AUTH_STATUS_AUTHORIZED) {
            return;
        }

        // A forced authorization sends a guest to login with request code 32703; if that login
        // does not return OK, the screen closes. A logged-in user gets the dialog on every
        // successful result, with no count limit.
        if (authResult.getForceAuth() == UserManager.FORCE_AUTH) {
            // If visitors, return to login activity first
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(this, 32703);
                return;
            }

            showAuthNotifyDialog(mCurrentSource, authResult);
            return;
        }

        // For non-forced records, a notifyCount of 0 means the dialog is never shown. Otherwise
        // the dialog is shown while the view model's stored count for that source is below the
        // limit, and the count then goes up by one. For example, with a limit of 2 it appears on
        // the first two qualifying results and not on the third.
        if (authResult.getNotifyCount() != 0
                && mViewModel.getAuthNotifyCount(authResult.getMaterialsSource()) < authResult.getNotifyCount()) {
            showAuthNotifyDialog(mCurrentSource, authResult);
            mViewModel.addAuthNotifyCount(authResult.getMaterialsSource());
        }
    }

    private void forceAuth(MaterialsAuth auth) {
        // This dispatches to a binding flow by the record's source. A value other than 1, 2 or 3
        // does nothing.
        switch (auth.getMaterialsSource()) {
            case 1:
                bindTaobao();
                break;
            case 2:
                bindPdd(auth.getAuthUrl());
                break;
            case 3:
                bindJD();
                break;
        }
    }

    private void showAuthNotifyDialog(int source, MaterialsAuth auth) {
        // Any visible dialog is dismissed before the field is replaced, so it is never left open
        // without a reference.
        if (mAuthNotifyDialog != null && mAuthNotifyDialog.isShowing()) {
            mAuthNotifyDialog.dismiss();
        }
        mAuthNotifyDialog = new AuthNotifyDialog(this, source, auth);
        mAuthNotifyDialog.setOnAuthNotifyClickListener(new AuthNotifyDialog.OnAuthNotifyClickListener() {
            @Override public void onSkip() {
                mAuthNotifyDialog.dismiss();
            }

            // onAuth receives the record from the dialog, starts that source's binding flow and
            // then closes the dialog.
            @Override public void onAuth(MaterialsAuth auth) {
                forceAuth(auth);
                mAuthNotifyDialog.dismiss();
            }
        });
        mAuthNotifyDialog.show();
    }

    private void bindTaobao() {
        ThirdPart.getInstance()
                .login(this, ThirdPartLoginType.TAOBAO, new IThirdPartLoginCallback<AliLoginResponse>() {
                    @Override public void onSuccess(AliLoginResponse response) {
                        // A successful login opens TaobaoAuthActivity with request code 32702.
                        // When that activity returns OK, onActivityResult runs the search again.
                        TaobaoAuthActivity.startForResult(SearchResultActivity.this, 32702);
                    }

                    @Override public void onFailure(ThirdPartLoginException e) {
                        // The toast shows the message followed by the code; for example, message
                        // "m" with code 5 becomes "m: 5". If the message is null or empty, the
                        // error_unknown string formatted with the code is shown instead.
                        String exceptionMessage = e.getMessage();
                        if (!StringUtils.isNullOrEmpty(exceptionMessage)) {
                            showShortToast(String.format(Locale.getDefault(), "%s: %d", exceptionMessage, e.getCode()));
                        } else {
                            String errorMessage = getString(R.string.error_unknown, e.getCode());
                            showShortToast(errorMessage);
                        }
                    }

                    @Override public void onCancel() {
                    }
                });
    }

    private void bindJD() {
        ThirdPart.getInstance().login(this, ThirdPartLoginType.JD, new IThirdPartLoginCallback<JDLoginResponse>() {
            @Override public void onSuccess(JDLoginResponse response) {
                // Here a successful login re-runs the search straight away, with no extra screen.
                search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
            }

            @Override public void onFailure(ThirdPartLoginException e) {
                String exceptionMessage = e.getMessage();
                if (!StringUtils.isNullOrEmpty(exceptionMessage)) {
                    showShortToast(String.format(Locale.getDefault(), "%s: %d", exceptionMessage, e.getCode()));
                } else {
                    String errorMessage = getString(R.string.error_unknown, e.getCode());
                    showShortToast(errorMessage);
                }
            }

            @Override public void onCancel() {
            }
        });
    }

    private void bindPdd(String authUrl) {
        // The auth URL opens in WebActivity with a null second argument. It is started without a
        // request code, so nothing here re-runs the search when it closes.
        WebActivity.start(this, null, authUrl);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Taobao authorization finished
        if (requestCode == 32702 && resultCode == RESULT_OK) {
            search(UserManager.getInstance().getAccessToken(), mKeyword, mCurrentSort, mCurrentSource);
        }

        // Check if the user is logged in
        if (requestCode == 32703 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed when the activity is destroyed, and the
        // reference is cleared.
        if (mAuthNotifyDialog != null && mAuthNotifyDialog.isShowing()) {
            mAuthNotifyDialog.dismiss();
            mAuthNotifyDialog = null;
        }
    }
}
