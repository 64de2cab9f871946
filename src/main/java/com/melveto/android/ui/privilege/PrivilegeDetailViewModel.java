/*
 * Loads the specification entries for a privilege detail screen and attaches any running flash
 * sales to them. getPrivilegeDetail fetches every listed specification list and flash sale in
 * parallel and keeps the raw responses in two lists that act as a cache. On completion it turns
 * them into PrivilegeDetailItem objects: specifications first, then flash sale items grouped by
 * specification name and attached to the item with the same name. Before grouping, flash sales are
 * filtered to those not yet ended and, per config id, to the earliest start. mPendingResult marks
 * a load in flight, and clearCache empties the cache only when none is running.
 */
package com.melveto.android.ui.privilege;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiResult;
import com.melveto.android.api.FlowableApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.FlashSale;
import com.melveto.android.api.model.FlashSalePrivilege;
import com.melveto.android.api.model.FlashSaleSpecification;
import com.melveto.android.api.model.PrivilegeSpecification;
import com.melveto.android.api.request.FlashSalePrivilegeRequest;
import com.melveto.android.api.request.PrivilegeSpecificationListRequest;
import com.melveto.android.api.response.BaseResponse;
import com.melveto.android.api.response.FlashSalePrivilegeResponse;
import com.melveto.android.api.response.PrivilegeSpecificationListResponse;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.privilege.model.PrivilegeDetailItem;
import com.melveto.android.ui.privilege.model.PrivilegeFlashSaleItem;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class PrivilegeDetailViewModel extends ViewModel {
    private static final String TAG = "PrivilegeDetailViewMode";

    /**
     * Filled only by the subscriber in getPrivilegeDetail, and emptied by clearCache or when a load
     * fails.
     */
    List<PrivilegeSpecificationListResponse> mPrivilegeResponseList = new ArrayList<>();
    /**
     * Raw flash sale responses in arrival order, filled and emptied under the same rules as
     * mPrivilegeResponseList.
     */
    List<FlashSalePrivilegeResponse> mFlashSalePrivilegeResponseList = new ArrayList<>();

    /**
     * The LiveData of the load in flight, or null when none is running. It is set just before
     * subscribing and reset in onComplete and onError.
     */
    private MutableLiveData<ApiResult<List<PrivilegeDetailItem>>> mPendingResult;

    /**
     * Answers from one of three sources: the pending LiveData if a load is running, the cached
     * responses if either list holds anything, or a new network load. The cache is used whatever
     * ids are passed, so a caller that wants results for other ids must call clearCache first.
     */
    LiveData<ApiResult<List<PrivilegeDetailItem>>> getPrivilegeDetail(
            final String accessToken,
            final List<Integer> privilegeListIds,
            final List<Integer> flashSaleIds) {

        // Concurrent calls share the running load and its LiveData; the arguments of this call are
        // ignored.
        if (mPendingResult != null) {
            return mPendingResult;
        }

        final MutableLiveData<ApiResult<List<PrivilegeDetailItem>>> privilegeDetailItemListResult = new MutableLiveData<>();

        if (mPrivilegeResponseList.isEmpty() && mFlashSalePrivilegeResponseList.isEmpty()) {
            if ((privilegeListIds == null || privilegeListIds.isEmpty())
                    && (flashSaleIds == null || flashSaleIds.isEmpty())) {

                // With nothing to fetch, the LiveData is returned already holding a Success built
                // without a list, and mPendingResult stays null.
                privilegeDetailItemListResult.setValue(new ApiResult.Success<>());
                return privilegeDetailItemListResult;
            }

            final List<Single<? extends BaseResponse>> privilegeSingleList = new ArrayList<>();

            if (privilegeListIds != null && !privilegeListIds.isEmpty()) {
                // Sends one request per id, so duplicate ids produce duplicate requests and
                // duplicate cached responses.
                for (int privilegeListId : privilegeListIds) {
                    Single<PrivilegeSpecificationListResponse> specificationListSingle = ApiHelper.getInstance().getSuperCardApi()
                            .getPrivilegeSpecificationListByListId(new PrivilegeSpecificationListRequest(accessToken, privilegeListId));
                    privilegeSingleList.add(specificationListSingle);
                }
            }

            final List<Single<? extends BaseResponse>> flashSaleSingleList = new ArrayList<>();

            if (flashSaleIds != null && !flashSaleIds.isEmpty()) {
                for (int flashSaleId : flashSaleIds) {
                    Single<FlashSalePrivilegeResponse> specificationSingle = ApiHelper.getInstance().getSuperCardApi().
                            getFlashSalePrivilege(new FlashSalePrivilegeRequest(flashSaleId));
                    flashSaleSingleList.add(specificationSingle);
                }
            }

            // mergeDelayError lets every request finish before an error is reported, so successful
            // responses are still added to the caches. onError empties them, so the next call
            // fetches everything again. An empty inner list simply completes.
            Flowable<BaseResponse> responses = Flowable.mergeDelayError(
                    Single.<BaseResponse>mergeDelayError(privilegeSingleList),
                    Single.<BaseResponse>mergeDelayError(flashSaleSingleList));
            // Set before subscribe so that a terminal callback running during subscribe resets it
            // to null afterwards rather than being overwritten by it. Any call made in the
            // meantime also joins this load.
            mPendingResult = privilegeDetailItemListResult;
            responses.compose(RxUtils.flowableIOToMain())
                    .compose(RxUtils.handleFlowableApiResult())
                    .subscribe(new FlowableApiSubscriber<BaseResponse>() {

                        @Override
                        public void onSubscribe(Subscription s) {
                            super.onSubscribe(s);
                            // Uses postValue because onSubscribe may run off the main thread.
                            privilegeDetailItemListResult.postValue(new ApiResult.Loading<>());
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Responses are routed by runtime type into the two caches; any other
                            // BaseResponse subtype is dropped.
                            if (baseResponse instanceof PrivilegeSpecificationListResponse) {
                                mPrivilegeResponseList.add((PrivilegeSpecificationListResponse) baseResponse);
                            } else if (baseResponse instanceof FlashSalePrivilegeResponse) {
                                mFlashSalePrivilegeResponseList.add((FlashSalePrivilegeResponse) baseResponse);
                            }
                        }


                        @Override
                        public void onComplete() {
                            List<PrivilegeDetailItem> itemList = new ArrayList<>();
                            // Specifications must be converted first, because the merge only
                            // attaches flash sales to items already in itemList.
                            convertPrivilegeSpecificationResponse(mPrivilegeResponseList, itemList);
                            mergeFlashSalePrivilegeResponse(mFlashSalePrivilegeResponseList, itemList);
                            // Reset before setValue so that an observer calling getPrivilegeDetail
                            // from its callback gets a result from the cache instead of this
                            // finished LiveData.
                            mPendingResult = null;
                            privilegeDetailItemListResult.setValue(new ApiResult.Success<>(itemList));
                        }

                        @Override
                        protected void onError(ApiException e) {
                            Logger.e(TAG, e);
                            mPendingResult = null;
                            // Emptying both caches also discards the responses that did succeed,
                            // so the next call starts a full load again.
                            mPrivilegeResponseList.clear();
                            mFlashSalePrivilegeResponseList.clear();
                            privilegeDetailItemListResult.setValue(new ApiResult.Error<>(e));
                        }
                    });
        } else {
            // Items are rebuilt from the cached responses on each call, so flash sales are
            // filtered again against the current server time.
            List<PrivilegeDetailItem> itemList = new ArrayList<>();
            convertPrivilegeSpecificationResponse(mPrivilegeResponseList, itemList);
            mergeFlashSalePrivilegeResponse(mFlashSalePrivilegeResponseList, itemList);
            privilegeDetailItemListResult.setValue(new ApiResult.Success<>(itemList));
        }


        return privilegeDetailItemListResult;
    }

    /**
     * Flattens the specification lists of all responses in order, skipping null responses and null
     * or empty lists. It then appends one item per specification that has a non-empty name. Names
     * are not deduplicated: if two responses both list "Gold", two "Gold" items result.
     */
    private void convertPrivilegeSpecificationResponse(List<PrivilegeSpecificationListResponse> privilegeSpecificationListResponses,
                                                       List<PrivilegeDetailItem> output) {

        if (privilegeSpecificationListResponses == null || privilegeSpecificationListResponses.isEmpty()) {
            return;
        }

        List<PrivilegeSpecification> allSpecifications = new ArrayList<>();
        for (PrivilegeSpecificationListResponse specificationListResponse : privilegeSpecificationListResponses) {
            if (specificationListResponse == null || specificationListResponse.getPrivilegeSpecificationsList() == null ||
                    specificationListResponse.getPrivilegeSpecificationsList().isEmpty()) {
                continue;
            }

            allSpecifications.addAll(specificationListResponse.getPrivilegeSpecificationsList());
        }

        if (!allSpecifications.isEmpty()) {
            for (PrivilegeSpecification specification : allSpecifications) {
                if (StringUtils.isNullOrEmpty(specification.getSpecificationsName())) {
                    continue;
                }

                PrivilegeDetailItem item = new PrivilegeDetailItem(specification.getSpecificationsName());
                item.setPrivilegeSpecification(specification);
                output.add(item);
            }
        }
    }

    /**
     * Attaches each name's flash sale list to the first item whose specification name matches it,
     * then moves on to the next name. Given items Gold, Silver, Gold and flash sales only under
     * Gold, only the first Gold item gets the list; names with no matching item are dropped.
     */
    private void mergeFlashSalePrivilegeResponse(List<FlashSalePrivilegeResponse> flashSalePrivilegeResponses,
                                                 List<PrivilegeDetailItem> items) {

        if (flashSalePrivilegeResponses == null || flashSalePrivilegeResponses.isEmpty()) {
            return;
        }

        Map<String, List<PrivilegeFlashSaleItem>> idWithFlashSaleList = collectBySpecificationName(flashSalePrivilegeResponses);
        if (idWithFlashSaleList.isEmpty() || items.isEmpty()) {
            return;
        }


        for (Map.Entry<String, List<PrivilegeFlashSaleItem>> flashSaleItems : idWithFlashSaleList.entrySet()) {
            List<PrivilegeFlashSaleItem> flashSaleItemList = flashSaleItems.getValue();
            String specificationName = flashSaleItems.getKey();

            for (PrivilegeDetailItem privilegeSpecificationItem : items) {
                // Items without a specification or without a name cannot match, so they are
                // skipped.
                if (null == privilegeSpecificationItem || privilegeSpecificationItem.getPrivilegeSpecification() == null || StringUtils.isNullOrEmpty(privilegeSpecificationItem.getSpecificationName())) {
                    continue;
                }

                if (specificationName.equals(privilegeSpecificationItem.getSpecificationName())) {
                    privilegeSpecificationItem.setFlashSaleItemList(flashSaleItemList);
                    break;
                }
            }
        }
    }

    /**
     * 将秒杀权益按权益规格分类
     *
     * @param flashSalePrivilegeResponses 秒杀权益列表
     * @return 秒杀权益元素集合
     */
    private Map<String, List<PrivilegeFlashSaleItem>> collectBySpecificationName(List<FlashSalePrivilegeResponse> flashSalePrivilegeResponses) {
        // Filtering runs first, so expired sales and the later-starting duplicates of a config id
        // never reach the map.
        List<FlashSalePrivilegeResponse> responses = filterFlashSalePrivilege(flashSalePrivilegeResponses);
        Map<String, List<PrivilegeFlashSaleItem>> dataSet = new HashMap<>();

        for (FlashSalePrivilegeResponse response : responses) {
            // Responses lacking a FlashSale or any specification are skipped, and so is each
            // specification lacking a name or privileges.
            if (response == null || response.getFlashSale() == null || response.getFlashSaleItemList() == null || response.getFlashSaleItemList().isEmpty()) {
                continue;
            }

            for (FlashSaleSpecification flashSaleSpecification : response.getFlashSaleItemList()) {
                if (flashSaleSpecification == null || StringUtils.isNullOrEmpty(flashSaleSpecification.getSpecificationsName()) || flashSaleSpecification.getPrivilegeList() == null || flashSaleSpecification.getPrivilegeList().isEmpty()) {
                    continue;
                }

                String specificationName = flashSaleSpecification.getSpecificationsName();
                // Specifications with the same name from different responses accumulate into one
                // list, in response order. Each privilege is paired with the FlashSale of the
                // response it came from.
                List<PrivilegeFlashSaleItem> aggregation = dataSet.get(specificationName);

                if (aggregation == null) {
                    aggregation = new ArrayList<>();
                    dataSet.put(specificationName, aggregation);
                }

                for (FlashSalePrivilege flashSalePrivilege : flashSaleSpecification.getPrivilegeList()) {
                    if (flashSalePrivilege == null) {
                        continue;
                    }

                    aggregation.add(new PrivilegeFlashSaleItem(response.getFlashSale(), flashSalePrivilege));
                }
            }
        }

        return dataSet;
    }

    /**
     * 过滤已过期的秒杀活动信息，同一配置id的活动只保留开始时间最早的那个
     *
     * @param rawData 原始数据列表
     * @return 过滤后的数据列表
     */
    private List<FlashSalePrivilegeResponse> filterFlashSalePrivilege(List<FlashSalePrivilegeResponse> rawData) {
        // validData collects sales without a config id, in input order; disposableData holds the
        // best candidate seen so far for each config id.
        List<FlashSalePrivilegeResponse> validData = new ArrayList<>();
        Map<Integer, FlashSalePrivilegeResponse> disposableData = new HashMap<>();

        for (int i = 0; i < rawData.size(); i++) {
            FlashSalePrivilegeResponse flashSalePrivilege = rawData.get(i);
            if (flashSalePrivilege == null || flashSalePrivilege.getFlashSale() == null) {
                continue;
            }

            FlashSale flashSale = flashSalePrivilege.getFlashSale();
            //未过期的才考虑
            if (flashSale.getEndTime() >= ServerTimer.getInstance().getServerTime()) {
                // The end-time check above uses >=, so a sale ending exactly at the current server
                // time is still kept.
                Integer flashConfigId = flashSale.getFlashSaleConfigId();

                if (flashConfigId != null) {
                    //先按configId分类到Map中，在循环完成后，统一取开始时间最早的那个作为有效数据

                    FlashSalePrivilegeResponse response = disposableData.get(flashConfigId);
                    // Replaces the stored entry only on a strictly earlier start. Of two sales
                    // with config id 7 starting at 300 and 200, the one at 200 is kept; on equal
                    // starts, the first one seen stays.
                    if (response == null || (response.getFlashSale() != null && response.getFlashSale().getStartTime() > flashSalePrivilege.getFlashSale().getStartTime())) {
                        disposableData.put(flashConfigId, flashSalePrivilege);
                    }

                } else {
                    //没有配置id的活动直接保留
                    validData.add(flashSalePrivilege);
                }
            }
        }


        if (!disposableData.isEmpty()) {
            // Config-id winners come after the sales without a config id, and their order among
            // themselves follows the HashMap, which is unspecified.
            validData.addAll(disposableData.values());
        }

        return validData;

    }

    public void clearCache() {
        // A load in flight is already fresh, and clearing now would drop the responses it has got.
        if (mPendingResult != null) {
            return;
        }
        // After this, the next getPrivilegeDetail call finds both lists empty and fetches again.
        mPrivilegeResponseList.clear();
        mFlashSalePrivilegeResponseList.clear();
    }
}
