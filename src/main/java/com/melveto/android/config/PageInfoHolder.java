/*
 * Fetches the page configuration list once from the API and publishes it through one LiveData as
 * loading, success or error. The lookup methods read that LiveData's current value synchronously.
 * They return an empty list, null or DEFAULT_MATERIALS_LIST_ID whenever the last result is
 * missing, not a success, or has no data.
 */
package com.melveto.android.config;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.ApiStatus;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.api.request.PageInfoListRequest;
import com.melveto.android.api.response.PageInfoListResponse;
import com.melveto.android.utils.RxUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageInfoHolder {
    /**
     * Compared against PageInfo.getPageAttribute; getHomePageInfo keeps pages whose value is
     * PAGE_ATTR_CATEGORIES.
     */
    private static final int PAGE_ATTR_NORMAL = 1;
    private static final int PAGE_ATTR_CATEGORIES = 2;
    public static final int DEFAULT_MATERIALS_LIST_ID = -1;

    private PageInfoHolder() {
    }

    public static PageInfoHolder getInstance() {
        return PageInfoHolder.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PageInfoHolder INSTANCE = new PageInfoHolder();
    }

    /**
     * Its value is null until initPageInfo's onSubscribe posts Loading.
     */
    private final MutableLiveData<ApiResult<List<PageInfo>>> mPageInfoList = new MutableLiveData<>();

    /**
     * Each call starts a new request, and its result overwrites whatever the LiveData currently
     * holds.
     */
    public void initPageInfo() {
        ApiHelper.getInstance().getSuperCardApi()
                .getPageInfoList(new PageInfoListRequest())
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<PageInfoListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // postValue may be called from any thread, while the setValue calls below
                        // must run on the main thread, as LiveData requires.
                        mPageInfoList.postValue(new ApiResult.Loading<>());
                    }

                    @Override
                    public void onSuccess(PageInfoListResponse response) {
                        super.onSuccess(response);
                        // The list may be null; the lookup methods check for that.
                        mPageInfoList.setValue(new ApiResult.Success<>(response.getPageInfoList()));
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mPageInfoList.setValue(new ApiResult.Error<>(e));
                    }
                });
    }

    public LiveData<ApiResult<List<PageInfo>>> getPageInfoList() {
        return mPageInfoList;
    }

    /**
     * Returns a new list each time, sorted by PageInfo's natural ordering; for pages with
     * attributes [1, 2, 2], the two attribute-2 pages are returned.
     */
    public List<PageInfo> getHomePageInfo() {
        List<PageInfo> pageInfos = new ArrayList<>();
        ApiResult<List<PageInfo>> apiResult = mPageInfoList.getValue();
        if (apiResult == null || apiResult.getStatus() != ApiStatus.SUCCESS) {
            return pageInfos;
        }
        List<PageInfo> allPageInfo = apiResult.getData();
        if (allPageInfo == null) {
            return pageInfos;
        }
        for (PageInfo pageInfo : allPageInfo) {
            if (pageInfo.getPageAttribute() == PAGE_ATTR_CATEGORIES) {
                pageInfos.add(pageInfo);
            }
        }
        Collections.sort(pageInfos);
        return pageInfos;
    }

    public PageInfo getPageInfo(int id) {
        ApiResult<List<PageInfo>> apiResult = mPageInfoList.getValue();
        if (apiResult == null || apiResult.getStatus() != ApiStatus.SUCCESS) {
            return null;
        }
        List<PageInfo> allPageInfo = apiResult.getData();
        if (allPageInfo == null) {
            return null;
        }
        // Linear scan that returns the first page with a matching id.
        for (PageInfo pageInfo : allPageInfo) {
            if (pageInfo.getPageId() == id) {
                return pageInfo;
            }
        }
        return null;
    }

    /**
     * For materials ids [7, 3] this returns 7; a missing page, or a null or empty id list, gives
     * DEFAULT_MATERIALS_LIST_ID.
     */
    public int getFirstMaterialsListId(int pageId) {
        PageInfo pageInfo = getPageInfo(pageId);
        if (pageInfo != null) {
            List<Integer> materialsListIds = pageInfo.getMaterialsListIds();
            if (materialsListIds != null && !materialsListIds.isEmpty()) {
                return materialsListIds.get(0);
            }
        }
        return DEFAULT_MATERIALS_LIST_ID;
    }
}
