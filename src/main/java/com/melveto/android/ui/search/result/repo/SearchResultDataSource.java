/*
 * Loads material search results page by page for Paging, one request per page to the material
 * search API with the stored token, keyword, sort and source. Each load reports progress into the
 * shared status LiveData (Loading or LoadMore, then Success, LoadEnd or Error) and hands list
 * items to the Paging callback. Pages are numbered from 1 and only grow forward. An empty page
 * first yields a placeholder row and one more request; the next empty page yields a footer row and
 * ends paging, with mIsLastPageEmpty carrying that state between loads.
 */
package com.melveto.android.ui.search.result.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.api.request.MaterialSearchRequest;
import com.melveto.android.api.response.MaterialSearchResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResultDataSource extends PageKeyedDataSource<Integer, SearchResultListItem> {
    private static final int DEFAULT_PAGE = 1;
    /**
     * Status that observers read; only the first page's success carries the MaterialsAuth list
     * from the response.
     */
    private MutableLiveData<ApiResult<List<MaterialsAuth>>> mApiResult;
    private String mAccessToken;
    private String mKeyword;
    private String mSort;
    private int mSource;
    /**
     * Set once an empty page has been returned and never cleared by this class, so after any empty
     * page the next empty page ends the list.
     */
    private boolean mIsLastPageEmpty;

    public SearchResultDataSource(MutableLiveData<ApiResult<List<MaterialsAuth>>> apiStatus, String accessToken, String keyword, String sort, int source) {
        mApiResult = apiStatus;
        mAccessToken = accessToken;
        mKeyword = keyword;
        mSort = sort;
        mSource = source;
        mIsLastPageEmpty = false;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, SearchResultListItem> callback) {
        ApiHelper.getInstance().getSuperCardApi()
                .getMaterialSearchResult(new MaterialSearchRequest(mAccessToken, mKeyword, mSort, mSource, DEFAULT_PAGE))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialSearchResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // postValue works from whichever thread subscribes, which need not be the
                        // main thread.
                        mApiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MaterialSearchResponse response) {
                        super.onSuccess(response);
                        mApiResult.setValue(new ApiResult.Success<>(response.getMaterialsAuthList()));
                        if (response.getMaterialList() != null) {
                            List<SearchResultListItem> itemList = new ArrayList<>();
                            for (MaterialDto materialDto : response.getMaterialList()) {
                                itemList.add(new SearchResultListItem.SearchResult(materialDto));
                            }
                            // 为了区分素材个数没占满页面 => 素材个数占满了页面
                            // 如果返回的是空列表那么加一条占位数据，强行使用对应的空布局
                            if (itemList.isEmpty()) {
                                itemList.add(new SearchResultListItem.Placeholder());
                                mIsLastPageEmpty = true;
                            }
                            // A null previous key means loadBefore is never called; the next load
                            // requests page 2.
                            callback.onResult(itemList, null, DEFAULT_PAGE + 1);
                        } else {
                            // A null list, unlike an empty one, stops paging at once: both keys
                            // are null and no placeholder or footer is added.
                            callback.onResult(Collections.emptyList(), null, null);
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        mApiResult.setValue(new ApiResult.Error<>(e));
                        // Paging still needs a result; an empty list with null keys leaves the
                        // list empty with nothing more to load.
                        callback.onResult(Collections.emptyList(), null, null);
                    }
                });
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, SearchResultListItem> callback) {
        // Pages only extend forward, so prepending always returns nothing and no key.
        callback.onResult(Collections.emptyList(), null);
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, SearchResultListItem> callback) {
        ApiHelper.getInstance().getSuperCardApi()
                .getMaterialSearchResult(new MaterialSearchRequest(mAccessToken, mKeyword, mSort, mSource, params.key))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialSearchResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // LoadMore tells observers a further page is loading, as opposed to the
                        // first-page Loading state.
                        mApiResult.postValue(new ApiResult.LoadMore<>());
                    }

                    @Override
                    public void onSuccess(MaterialSearchResponse response) {
                        super.onSuccess(response);
                        // A null material list is treated here the same as an empty one, unlike in
                        // loadInitial.
                        List<SearchResultListItem> itemList = new ArrayList<>();
                        if (response.getMaterialList() != null) {
                            for (MaterialDto materialDto : response.getMaterialList()) {
                                itemList.add(new SearchResultListItem.SearchResult(materialDto));
                            }
                        }
                        if (!itemList.isEmpty()) {
                            // 传了下一页的页码过去，所以这里下一页还是按照有数据处理
                            // 如果下一页还是没有数据，那么这里就要再默认加一个占位数据
                            mApiResult.setValue(new ApiResult.Success<>());
                            callback.onResult(itemList, params.key + 1);
                        } else {
                            // 使用上个页面的标记为来判断上个页面是不是空数据
                            // 如果是空数据，说明已经到尾了，所以显示到尾了的布局
                            // 如果不是空页面，说明刚刚好占满上一页，所以这里加一个占位数据，强制用用布局
                            if (mIsLastPageEmpty) {
                                // Example: page 3 returned items, page 4 came back empty and set
                                // the flag with a placeholder, so this empty page 5 reports
                                // LoadEnd, appends the footer and passes a null key to stop
                                // loading.
                                mApiResult.setValue(new ApiResult.LoadEnd<>());
                                itemList.add(new SearchResultListItem.Footer());
                                callback.onResult(itemList, null);
                            } else {
                                mApiResult.setValue(new ApiResult.Success<>());
                                mIsLastPageEmpty = true;
                                itemList.add(new SearchResultListItem.Placeholder());
                                // The key still advances so Paging asks once more; that request
                                // decides between more data and the footer.
                                callback.onResult(itemList, params.key + 1);
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mApiResult.setValue(new ApiResult.Error<>(e));
                        // A null next key stops further loads after an error; rows already loaded
                        // stay in place.
                        callback.onResult(Collections.emptyList(), null);
                    }
                });
    }
}
