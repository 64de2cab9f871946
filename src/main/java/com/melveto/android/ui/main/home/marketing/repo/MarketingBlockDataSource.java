/*
 * Feeds the paged marketing home list. The first load fetches the page's marketing blocks by page
 * id and turns them into a placeholder followed by typed block rows. Each later load appends one
 * page of materials from a single materials list, and the list ends with a footer. Keys are page
 * numbers starting at 1, and loadInitial hands on page 1 as the next key. Progress, results and
 * errors of both requests go to a LiveData shared through the factory, which also carries the
 * block types held out of the list.
 */
package com.melveto.android.ui.main.home.marketing.repo;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.api.request.MarketingBlockRequest;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.response.MarketingBlockResponse;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 营销Block
 */
public class MarketingBlockDataSource
        extends PageKeyedDataSource<Integer, MarketingBlockListItem> {

    private static final String TAG = "MarketingBlockDataSource";

    /**
     * A material page with at least this many rows counts as full, so another page is requested;
     * fewer rows mean the list has ended.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * First material page number; loadAfter also uses it to tell the first page (Loading) from
     * later ones (LoadMore).
     */
    private static final int DEFAULT_PAGE = 1;

    private PageInfo mPageInfo;
    /**
     * Id of the materials list that loadAfter pages through; it stays null when the page info has
     * no list ids, and then no material request is made.
     */
    private Integer mMaterialsListId;

    /**
     * Shared with the factory and every source it creates; it receives Loading, LoadMore, Success,
     * LoadEnd and Error states, plus Success carrying the held-out blocks.
     */
    private MutableLiveData<ApiResult<List<MarketingBlockDto>>> mApiResult;

    MarketingBlockDataSource(MutableLiveData<ApiResult<List<MarketingBlockDto>>> apiResult, PageInfo pageInfo) {
        this.mApiResult = apiResult;
        mPageInfo = pageInfo;
        // Only the first materials list id is used; a null or empty id list leaves
        // mMaterialsListId null.
        if (pageInfo.getMaterialsListIds() != null && !mPageInfo.getMaterialsListIds().isEmpty()) {
            mMaterialsListId = mPageInfo.getMaterialsListIds().get(0);
        }
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                            @NonNull LoadInitialCallback<Integer, MarketingBlockListItem> callback) {
        // The placeholder leads the list even when the block request fails, so the first page
        // always has at least one row.
        List<MarketingBlockListItem> items = new ArrayList<>();
        items.add(new MarketingBlockListItem.Placeholder());
        ApiHelper.getInstance().getSuperCardApi()
                .getMarketingBlock(new MarketingBlockRequest(mPageInfo.getPageId()))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MarketingBlockResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // postValue may be called from any thread, while the setValue calls in the
                        // later callbacks are allowed by LiveData only on the main thread.
                        mApiResult.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(MarketingBlockResponse response) {
                        super.onSuccess(response);
                        // Success is set once without data so observers leave the loading state
                        // even when the response has no block list; it is set again with the
                        // held-out blocks when a list is present.
                        mApiResult.setValue(new ApiResult.Success<>());
                        List<MarketingBlockDto> blocks = response.getMarketingBlockList();
                        if (blocks != null) {
                            // block types 7 and 10 are passed on through the api result instead of the list
                            List<MarketingBlockDto> activities = new ArrayList<>();
                            for (MarketingBlockDto blockDto : blocks) {
                                int viewType;
                                if (blockDto.getBlockType() == 7 || blockDto.getBlockType() == 10) {
                                    activities.add(blockDto);
                                } else {
                                    // Block types map to view types through a fixed table that
                                    // does not keep the numbers: block type 8 becomes
                                    // VIEW_TYPE_FULL_WIDTH (6) and block type 9 becomes
                                    // VIEW_TYPE_THREE_SQUARES (7).
                                    switch (blockDto.getBlockType()) {
                                        case 1:
                                            viewType = MarketingBlockListItem.VIEW_TYPE_BANNER;
                                            break;
                                        case 3:
                                            viewType = MarketingBlockListItem.VIEW_TYPE_LONG_LATTICE;
                                            break;
                                        case 2:
                                            viewType = MarketingBlockListItem.VIEW_TYPE_MENU;
                                            break;
                                        case 4:
                                            viewType = MarketingBlockListItem.VIEW_TYPE_CHECKERED;
                                            break;
                                        case 8:
                                            viewType = MarketingBlockListItem.VIEW_TYPE_FULL_WIDTH;
                                            break;
                                        case 9:
                                            viewType = MarketingBlockListItem.VIEW_TYPE_THREE_SQUARES;
                                            break;
                                        default:
                                            // Here -1 only marks an unknown type for dropping and
                                            // is never stored, although it equals
                                            // VIEW_TYPE_PLACEHOLDER.
                                            viewType = -1;
                                            Logger.e(TAG, "unknown block type: " + blockDto.getBlockType());
                                            break;
                                    }
                                    if (viewType != -1) {
                                        items.add(new MarketingBlockListItem.MarketingBlock(viewType, blockDto));
                                    }
                                }
                            }
                            mApiResult.setValue(new ApiResult.Success<>(activities));
                        }
                        // A null previous key stops paging backwards, and a next key of
                        // DEFAULT_PAGE makes the first loadAfter request material page 1.
                        callback.onResult(items, null, DEFAULT_PAGE);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        mApiResult.setValue(new ApiResult.Error<>(apiException));
                        // On failure, items holds only the placeholder; the next key is still
                        // given, so materials load anyway.
                        callback.onResult(items, null, DEFAULT_PAGE);
                    }
                });
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MarketingBlockListItem> callback) {
        callback.onResult(Collections.emptyList(), null);
    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, MarketingBlockListItem> callback) {
        List<MarketingBlockListItem> items = new ArrayList<>();
        // Without a materials list, only the footer is delivered, with a null next key, so paging
        // ends here.
        if (mMaterialsListId == null) {
            mApiResult.postValue(new ApiResult.LoadEnd<>());
            items.add(new MarketingBlockListItem.Footer());
            callback.onResult(items, null);
            return;
        }
        ApiHelper.getInstance().getSuperCardApi()
                .getMaterialListByListId(new MaterialListRequest(mMaterialsListId, params.key))
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<MaterialListResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        if (params.key == DEFAULT_PAGE) {
                            mApiResult.postValue(new ApiResult.Loading<>());
                        } else {
                            mApiResult.postValue(new ApiResult.LoadMore<>());
                        }
                    }

                    @Override
                    public void onSuccess(MaterialListResponse response) {
                        super.onSuccess(response);
                        // This local list shadows the outer one, which stays empty and is used
                        // only on error.
                        List<MarketingBlockListItem> items = new ArrayList<>();
                        if (response.getMaterialList() != null) {
                            for (MaterialDto materialDto : response.getMaterialList()) {
                                items.add(new MarketingBlockListItem.Material(mMaterialsListId, materialDto));
                            }
                        }
                        // The size is checked before the footer is added. With 20 materials,
                        // hasNext is true, the next key is key + 1 and the state is Success. With
                        // 7 materials, a footer is added, the next key is null and the state is
                        // LoadEnd.
                        boolean hasNext = items.size() >= DEFAULT_PAGE_SIZE;
                        if (!hasNext) {
                            items.add(new MarketingBlockListItem.Footer());
                        }
                        callback.onResult(items, hasNext ? params.key + 1 : null);
                        mApiResult.setValue(hasNext ? new ApiResult.Success<>() : new ApiResult.LoadEnd<>());
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        mApiResult.setValue(new ApiResult.Error<>(apiException));
                        // An error delivers the empty outer list and keeps the failed page's
                        // number as the next key, so that page is the one requested when paging
                        // continues.
                        callback.onResult(items, params.key);
                    }
                });
    }
}
