/*
 * Declares the server's HTTP endpoints as a Retrofit interface, which ApiHelper turns into a proxy
 * whose calls run on its shared OkHttp client. Every method is a POST whose single argument Gson
 * serializes into the JSON body. Gson parses the response body into the declared response type.
 * Each method returns an RxJava3 Single that sends the request when subscribed and signals a
 * non-2xx status as an HttpException, which ApiSubscriber maps to an ApiException.
 */
package com.melveto.android.api;

import com.melveto.android.api.request.ActivityCommissionOrderRequest;
import com.melveto.android.api.request.AdvertInfoRequest;
import com.melveto.android.api.request.BindCustomerRequest;
import com.melveto.android.api.request.BindPhoneRequest;
import com.melveto.android.api.request.BindThirdPartRequest;
import com.melveto.android.api.request.CancelOrderRequest;
import com.melveto.android.api.request.CommissionOrderRequest;
import com.melveto.android.api.request.CommonTrackingRequest;
import com.melveto.android.api.request.CustomerInfoRequest;
import com.melveto.android.api.request.FlashSalePrivilegeRequest;
import com.melveto.android.api.request.LoginRequest;
import com.melveto.android.api.request.LogoutRequest;
import com.melveto.android.api.request.MarketingBlockRequest;
import com.melveto.android.api.request.MaterialDetailRequest;
import com.melveto.android.api.request.MaterialListRequest;
import com.melveto.android.api.request.MaterialSearchRequest;
import com.melveto.android.api.request.NewestAppVersionRequest;
import com.melveto.android.api.request.OperateTrackingRequest;
import com.melveto.android.api.request.OrderDetailRequest;
import com.melveto.android.api.request.OrderListRequest;
import com.melveto.android.api.request.PageInfoListRequest;
import com.melveto.android.api.request.PayEnableRequest;
import com.melveto.android.api.request.PrivilegeListRequest;
import com.melveto.android.api.request.PrivilegePurchaseRequest;
import com.melveto.android.api.request.PrivilegeSpecificationListRequest;
import com.melveto.android.api.request.PurchaseFlashSaleRequest;
import com.melveto.android.api.request.QueryOrderListRequest;
import com.melveto.android.api.request.ReceiveOrderRequest;
import com.melveto.android.api.request.RecommendProductRequest;
import com.melveto.android.api.request.RefreshTokenRequest;
import com.melveto.android.api.request.SearchHotWordRequest;
import com.melveto.android.api.request.SeckillGoodsRequest;
import com.melveto.android.api.request.SeckillNodeRequest;
import com.melveto.android.api.request.SendCodeRequest;
import com.melveto.android.api.request.StationListRequest;
import com.melveto.android.api.request.SubmitFlashSaleOrderRequest;
import com.melveto.android.api.request.SubmitPrivilegeOrderRequest;
import com.melveto.android.api.request.ThirdPartLoginRequest;
import com.melveto.android.api.request.TransferBindRequest;
import com.melveto.android.api.request.TransferByTicketRequest;
import com.melveto.android.api.request.TransferDetailRequest;
import com.melveto.android.api.request.TransferHistoryRequest;
import com.melveto.android.api.request.TransferOrderRequest;
import com.melveto.android.api.request.TransferTicketRequest;
import com.melveto.android.api.response.ActivityCommissionOrderResponse;
import com.melveto.android.api.response.AdvertInfoResponse;
import com.melveto.android.api.response.BindCustomerResponse;
import com.melveto.android.api.response.BindPhoneResponse;
import com.melveto.android.api.response.BindThirdPartResponse;
import com.melveto.android.api.response.CancelOrderResponse;
import com.melveto.android.api.response.CommissionOrderResponse;
import com.melveto.android.api.response.CommonTrackingResponse;
import com.melveto.android.api.response.CustomerInfoResponse;
import com.melveto.android.api.response.FlashSalePrivilegeResponse;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.api.response.LogoutResponse;
import com.melveto.android.api.response.MarketingBlockResponse;
import com.melveto.android.api.response.MaterialDetailResponse;
import com.melveto.android.api.response.MaterialListResponse;
import com.melveto.android.api.response.MaterialSearchResponse;
import com.melveto.android.api.response.NewestAppVersionResponse;
import com.melveto.android.api.response.OperateTrackingResponse;
import com.melveto.android.api.response.OrderDetailResponse;
import com.melveto.android.api.response.OrderListResponse;
import com.melveto.android.api.response.PageInfoListResponse;
import com.melveto.android.api.response.PayEnableResponse;
import com.melveto.android.api.response.PrivilegeListResponse;
import com.melveto.android.api.response.PrivilegePurchaseResponse;
import com.melveto.android.api.response.PrivilegeSpecificationListResponse;
import com.melveto.android.api.response.PurchaseFlashSaleResponse;
import com.melveto.android.api.response.QueryOrderListResponse;
import com.melveto.android.api.response.ReceiveOrderResponse;
import com.melveto.android.api.response.RecommendProductResponse;
import com.melveto.android.api.response.RefreshTokenResponse;
import com.melveto.android.api.response.SearchHotWordResponse;
import com.melveto.android.api.response.SeckillGoodsResponse;
import com.melveto.android.api.response.SeckillNodeResponse;
import com.melveto.android.api.response.SendCodeResponse;
import com.melveto.android.api.response.StationListResponse;
import com.melveto.android.api.response.SubmitFlashSaleOrderResponse;
import com.melveto.android.api.response.SubmitPrivilegeOrderResponse;
import com.melveto.android.api.response.ThirdPartLoginResponse;
import com.melveto.android.api.response.TransferBindResponse;
import com.melveto.android.api.response.TransferByTicketResponse;
import com.melveto.android.api.response.TransferDetailResponse;
import com.melveto.android.api.response.TransferHistoryResponse;
import com.melveto.android.api.response.TransferOrderResponse;
import com.melveto.android.api.response.TransferTicketResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths without a leading slash resolve under the base URL's path, while paths starting with a
 * slash resolve from the host root. With a base URL whose path is /api/, sp/customer/login becomes
 * /api/sp/customer/login, but /sp/transfer/transfer stays /sp/transfer/transfer. With a base URL
 * that has no path, both forms give the same result.
 */
public interface SuperCardApi {

    /**
     * Each subscription sends its own POST, so subscribing twice to one returned Single sends the
     * request twice.
     */
    @POST("sp/customer/sendCode")
    Single<SendCodeResponse> requestCode(@Body SendCodeRequest request);

    /**
     * Gson omits null fields by default, so any unset field of the request object is absent from
     * the JSON body.
     */
    @POST("sp/customer/login")
    Single<LoginResponse> login(@Body LoginRequest request);

    /**
     * 第三方登录
     *
     * @param request 参数
     * @return Single
     */
    @POST("sp/customer/thirdPartyLogin")
    Single<ThirdPartLoginResponse> thirdPartLogin(@Body ThirdPartLoginRequest request);

    /**
     * Runs on the same client as every call, so the 15-second timeouts apply; a read timeout
     * reaches ApiSubscriber as a SocketTimeoutException and maps to 10002.
     */
    @POST("sp/customer/logout")
    Single<LogoutResponse> logout(@Body LogoutRequest request);

    /**
     * Gson ignores JSON fields the response class lacks and leaves absent fields at their Java
     * defaults, so a reply with extra fields still parses.
     */
    @POST("sp/customer/bindPhone")
    Single<BindPhoneResponse> bindPhone(@Body BindPhoneRequest request);

    /**
     * A body that is not valid JSON makes Gson throw a JsonParseException subtype, which
     * ApiSubscriber maps to 10001.
     */
    @POST("sp/pageInfo/list")
    Single<PageInfoListResponse> getPageInfoList(@Body PageInfoListRequest request);

    /**
     * The path is relative, so with a base path of /api/ it resolves to
     * /api/sp/privilege/v2/getPrivilegeListByPageId.
     */
    @POST("sp/privilege/v2/getPrivilegeListByPageId")
    Single<PrivilegeListResponse> getPrivilegeListByPageId(@Body PrivilegeListRequest request);

    /**
     * A failed DNS lookup surfaces as an UnknownHostException, which ApiSubscriber maps to 10002,
     * the same code as a refused connection.
     */
    @POST("sp/materials/getNewestAppVersion")
    Single<NewestAppVersionResponse> getNewestAppVersion(@Body NewestAppVersionRequest request);

    /**
     * A Single emits exactly one value or one error, never both, so a handler runs once per
     * subscription.
     */
    @POST("sp/seckill/node/list")
    Single<SeckillNodeResponse> getSeckillNodeList(@Body SeckillNodeRequest request);

    @POST("sp/seckill/goods/list")
    Single<SeckillGoodsResponse> getSeckillGoodsList(@Body SeckillGoodsRequest request);

    @POST("sp/advert/getAllAdvertInfo")
    Single<AdvertInfoResponse> getAllAdvertInfo(@Body AdvertInfoRequest request);

    @POST("sp/materials/getSearchHotWord")
    Single<SearchHotWordResponse> getHotSearchList(@Body SearchHotWordRequest request);

    /**
     * The v2 segment is part of the literal path string; the Java method name carries no version.
     */
    @POST("sp/materials/v2/materialSearch")
    Single<MaterialSearchResponse> getMaterialSearchResult(@Body MaterialSearchRequest request);

    /**
     * The leading slash makes this path resolve from the host root, so any path in the base URL is
     * dropped, unlike the relative getMaterialDetail below.
     */
    @POST("/sp/materials/getMaterialListByListId")
    Single<MaterialListResponse> getMaterialListByListId(@Body MaterialListRequest request);

    /**
     * The path is relative, so it keeps the base URL's path, whereas getMaterialListByListId above
     * does not.
     */
    @POST("sp/materials/v2/getMaterialById")
    Single<MaterialDetailResponse> getMaterialDetail(@Body MaterialDetailRequest request);

    /**
     * This path is root-based, while getPrivilegeListByPageId is relative; the two share a prefix
     * only when the base URL has no path.
     */
    @POST("/sp/privilege/getPrivilegeByListId")
    Single<PrivilegeSpecificationListResponse> getPrivilegeSpecificationListByListId(@Body PrivilegeSpecificationListRequest request);

    @POST("sp/oil/getStationList")
    Single<StationListResponse> getStationList(@Body StationListRequest request);

    /**
     * Root-based path: with a base path of /api/, the request still goes to
     * /sp/product/recommendProduct on that host.
     */
    @POST("/sp/product/recommendProduct")
    Single<RecommendProductResponse> recommendProduct(@Body RecommendProductRequest request);

    /**
     * Retrofit parses each method's annotations on its first call and caches the result, so only
     * the first call to an endpoint pays that cost.
     */
    @POST("sp/privilege/privilegePurchase")
    Single<PrivilegePurchaseResponse> attemptPurchase(@Body PrivilegePurchaseRequest request);

    @POST("sp/order/privilege/orderDetail")
    Single<OrderDetailResponse> queryOrderDetail(@Body OrderDetailRequest request);

    /**
     * The sp/order/privilege paths are relative, while the /sp/order/materials paths further down
     * are root-based.
     */
    @POST("sp/order/privilege/orderList")
    Single<QueryOrderListResponse> queryOrderList(@Body QueryOrderListRequest request);

    /**
     * This is the one path here outside the sp tree; being root-based, it ignores any base path.
     */
    @POST("/popularize/pay/payPlatform/getUsablePlatform")
    Single<PayEnableResponse> queryPayEnable(@Body PayEnableRequest request);

    @POST("sp/customer/bindCustomer")
    Single<BindCustomerResponse> bindCustomer(@Body BindCustomerRequest request);

    @POST("sp/customer/bindThirdParty")
    Single<BindThirdPartResponse> bindThirdPart(@Body BindThirdPartRequest request);

    @POST("sp/customer/getCustomerInfo")
    Single<CustomerInfoResponse> getUserInfo(@Body CustomerInfoRequest request);

    @POST("sp/order/privilege/cancelOrder")
    Single<CancelOrderResponse> cancelOrder(@Body CancelOrderRequest request);

    /**
     * Root-based, like the flash-sale and submit-order privilege calls that follow.
     */
    @POST("/sp/marketingBlock/getMarketingBlockByPageId")
    Single<MarketingBlockResponse> getMarketingBlock(@Body MarketingBlockRequest request);

    @POST("/sp/privilege/getFlashSalePrivilege")
    Single<FlashSalePrivilegeResponse> getFlashSalePrivilege(@Body FlashSalePrivilegeRequest request);

    /**
     * Gson fills SubmitFlashSaleOrderResponse by field name, so renaming a field there without a
     * serialized-name annotation changes what is read.
     */
    @POST("/sp/privilege/flashSaleItem")
    Single<SubmitFlashSaleOrderResponse> submitFlashSaleOrder(@Body SubmitFlashSaleOrderRequest request);

    @POST("/sp/privilege/flashSalePurchase")
    Single<PurchaseFlashSaleResponse> purchaseFlashSale(@Body PurchaseFlashSaleRequest request);

    @POST("/sp/privilege/submitPrivilegeOrder")
    Single<SubmitPrivilegeOrderResponse> submitPrivilegeOrder(@Body SubmitPrivilegeOrderRequest request);

    /**
     * Root-based, while operateTracking below is relative: with a base path of /api/ they post to
     * /sp/statistics/commonTracking and /api/sp/statistics/operateTracking.
     */
    @POST("/sp/statistics/commonTracking")
    Single<CommonTrackingResponse> commonTracking(@Body CommonTrackingRequest request);

    @POST("sp/statistics/operateTracking")
    Single<OperateTrackingResponse> operateTracking(@Body OperateTrackingRequest request);

    @POST("/sp/order/materials/createActivityCommissionOrder")
    Single<ActivityCommissionOrderResponse> createActivityCommissionOrder(@Body ActivityCommissionOrderRequest activityCommissionOrderRequest);

    @POST("/sp/order/materials/createCommissionOrder")
    Single<CommissionOrderResponse> createCommissionOrder(@Body CommissionOrderRequest request);

    @POST("/sp/order/materials/getOrderList")
    Single<OrderListResponse> getOrderList(@Body OrderListRequest request);

    /**
     * A 2xx reply with an error code in its body still succeeds here; at this layer only the HTTP
     * status decides failure.
     */
    @POST("/sp/order/materials/receiveOrder")
    Single<ReceiveOrderResponse> receiveOrder(@Body ReceiveOrderRequest request);

    /**
     * Uses the same OkHttp client as all other calls, so this request also passes through
     * VersionInterceptor, DebugInterceptor and RefreshTokenInterceptor.
     */
    @POST("sp/customer/refreshToken")
    Single<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest request);

    /**
     * The transfer endpoints from here to the end are all root-based paths under /sp/transfer.
     */
    @POST("/sp/transfer/getTransferDetail")
    Single<TransferDetailResponse> getTransferDetail(@Body TransferDetailRequest request);

    @POST("/sp/transfer/getTransferHistory")
    Single<TransferHistoryResponse> getTransferHistory(@Body TransferHistoryRequest request);

    @POST("/sp/transfer/getTransferTicket")
    Single<TransferTicketResponse> getTransferTicket(@Body TransferTicketRequest request);

    /**
     * Disposing the subscription before the reply arrives cancels the underlying OkHttp call.
     */
    @POST("/sp/transfer/transfer")
    Single<TransferOrderResponse> transfer(@Body TransferOrderRequest request);

    @POST("/sp/transfer/transferBind")
    Single<TransferBindResponse> transferBind(@Body TransferBindRequest request);

    /**
     * RxJava3CallAdapterFactory.create() runs the call synchronously on the subscribing thread, so
     * callers choose the thread with subscribeOn.
     */
    @POST("/sp/transfer/transferByTicket")
    Single<TransferByTicketResponse> transferByTicket(@Body TransferByTicketRequest request);
}
