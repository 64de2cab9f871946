/*
 * Exposes native features to page script, mostly through JSON-string arguments. Each JSON argument
 * is parsed into a small private holder class with JsonUtils. When parsing fails, the handler
 * calls clientError, which notifies the page. Most handlers then forward to the owning X5WebView
 * or to singletons such as UserManager, Tracker, TaskHelper and AppConfig. Two public methods
 * without the annotation, showRewardVideoAdBack and setAccessToken, run the other way: native code
 * uses them to push results into page functions. All such pushes are posted to the activity's UI
 * thread, because JavascriptInterface methods are invoked on a background thread.
 */
package com.melveto.android.ui.widget.x5.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.config.AppConfig;
import com.melveto.android.config.UserManager;
import com.melveto.android.log.Logger;
import com.melveto.android.task.TaskHelper;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.ThirdPartLoginException;
import com.melveto.android.thirdpart.login.ThirdPartLoginType;
import com.melveto.android.thirdpart.login.callback.IThirdPartLoginCallback;
import com.melveto.android.thirdpart.login.wx.WXLoginResponse;
import com.melveto.android.thirdpart.share.WxShare;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.model.MarketingBlockStatistic;
import com.melveto.android.track.model.MaterialStatistic;
import com.melveto.android.track.model.PrivilegeStatistic;
import com.melveto.android.ui.free.FreePurchaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.widget.ToastCompat;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.utils.Base64Utils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.LinkDispatcher;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class SuperCardBridge {
    public static final String HOOK_NAME_SUPERCARD = "supercard";
    private static final String TAG = "SuperCardBridge";
    private X5WebView mX5WebView;
    /**
     * Maps host to header name to value. The constructor stores the caller's map itself, so
     * addHeader and removeHeader change that caller's map directly.
     */
    private Map<String, HashMap<String, String>> mDomainHeaderMap;

    public SuperCardBridge(X5WebView x5WebView, Map<String, HashMap<String, String>> domainHeaderMap) {
        mX5WebView = x5WebView;
        mDomainHeaderMap = domainHeaderMap;
    }

    /**
     * 请求需要带上header的话，调这个Bridge
     */
    @JavascriptInterface
    public void addHeader(String host, String key, String value) {
        // The host's inner map is created on first use and stored before the put, so later calls
        // for the same host add up. A repeated key overwrites its earlier value.
        HashMap<String, String> headerMap = mDomainHeaderMap.get(host);
        if (headerMap == null) {
            headerMap = new HashMap<>();
            mDomainHeaderMap.put(host, headerMap);
        }
        headerMap.put(key, value);
    }

    /**
     * remove header
     */
    @JavascriptInterface
    public void removeHeader(String host, String key) {
        // An unknown host or key is ignored. An inner map emptied by removals stays registered
        // under its host.
        HashMap<String, String> headerMap = mDomainHeaderMap.get(host);
        if (headerMap != null) {
            headerMap.remove(key);
        }
    }

    @JavascriptInterface
    public void userUpdate() {
        // Calls UserManager.getUserInfo with a null argument and returns nothing to the page.
        UserManager.getInstance().getUserInfo(null);
    }

    /**
     * 物料调用
     */
    @JavascriptInterface
    public void dispatchMaterial(String json) {
        Logger.d(TAG, "dispatchMaterial :" + json);
        // TempMaterial is a MaterialDto plus placement ids, so one JSON object supplies both the
        // placement and the material itself.
        TempMaterial material = JsonUtils.fromJson(json, TempMaterial.class);
        // A parse failure (null) is dropped without notice. Only a parsed material for which
        // LinkDispatcher returns false triggers clientError, and it carries the original JSON.
        if (material != null && !LinkDispatcher.dispatchMaterial(mX5WebView.getContext(), null, material.pageId, material.containerType, material.containerId, material)) {
            clientError(json);
        }
    }

    /**
     * 记录日志
     */
    @JavascriptInterface
    public void log(String json) {
        Logger.d(TAG, json);
        // The envelope holds type, event and a data string that is itself JSON, which is parsed a
        // second time according to type.
        LogData data = JsonUtils.fromJson(json, LogData.class);
        if (data == null) {
            Logger.e(TAG, "parse log data error: " + json);
            return;
        }
        // type picks the statistic model: 1 is marketing block, 2 is material, 3 is privilege. For
        // example, {"type":3,"event":e,"data":"{...}"} ends in Tracker.logPrivilege. Any other
        // type is parsed and then ignored without an error log.
        switch (data.type) {
            // material statistic
            case 2:
                MaterialStatistic materialStatistic = JsonUtils.fromJson(data.data, MaterialStatistic.class);
                if (materialStatistic == null) {
                    Logger.e(TAG, "parse MaterialStatistic error: " + data.data);
                    return;
                }
                Tracker.getInstance().logMaterial(data.event, materialStatistic.getPageId(),
                        materialStatistic.getContainerType(), materialStatistic.getContainerId(), materialStatistic.getMaterialsId());
                break;
            // marketing block statistic
            case 1:
                MarketingBlockStatistic marketingBlockStatistic = JsonUtils.fromJson(data.data, MarketingBlockStatistic.class);
                if (marketingBlockStatistic == null) {
                    Logger.e(TAG, "parse MarketingBlockStatistic error: " + data.data);
                    return;
                }
                Tracker.getInstance().logMarketingBlock(data.event, marketingBlockStatistic.getPageId(), marketingBlockStatistic.getDetailId());
                break;
            // privilege statistic
            case 3:
                PrivilegeStatistic privilegeStatistic = JsonUtils.fromJson(data.data, PrivilegeStatistic.class);
                if (privilegeStatistic == null) {
                    Logger.e(TAG, "parse PrivilegeStatistic error: " + data.data);
                    return;
                }
                Tracker.getInstance().logPrivilege(data.event, privilegeStatistic.getPageId(),
                        privilegeStatistic.getContainerType(), privilegeStatistic.getContainerId(), privilegeStatistic.getRechargeBrandId());
                break;
        }
    }

    @JavascriptInterface
    public void launchFreePurchase(String json) {
        Logger.d(TAG, "launchFreePurchase :" + json);
        // Parsing happens in two stages. The outer object carries placement and activity ids, and
        // materialStr holds nested MaterialDto JSON, of which only materialsId is used. If either
        // stage fails, clientError is sent the whole original JSON.
        FreePurchase purchase = JsonUtils.fromJson(json, FreePurchase.class);
        if (purchase == null) {
            clientError(json);
            return;
        }
        MaterialDto material = JsonUtils.fromJson(purchase.materialStr, MaterialDto.class);
        if (material == null) {
            clientError(json);
            return;
        }
        FreePurchaseActivity.start(mX5WebView.getContext(), purchase.pageId, purchase.containerType, purchase.containerId, purchase.activityId,
                material.getMaterialsId());
    }

    @JavascriptInterface
    public String getTerminalInfo() {
        // Returns JSON text to the calling script synchronously, serializing the terminal info
        // again on every call.
        return JsonUtils.toJson(AppConfig.getInstance().getTerminalInfo());
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Serializes whatever UserManager.getResponse currently holds; nothing is fetched here.
        return JsonUtils.toJson(UserManager.getInstance().getResponse());
    }

    @JavascriptInterface
    public void shareTextToWechat(int type, String title) {
        // type is passed to WxShare unchanged and is not checked.
        WxShare.shareText(type, title);
    }

    @JavascriptInterface
    public void shareImageToWechat(int type, String base64) {
        // If Base64Utils returns null, clientError is sent a fixed message and nothing is shared.
        byte[] data = Base64Utils.decode(base64);
        if (data == null) {
            clientError("无法解析图像");
            return;
        }
        WxShare.shareImage(type, data);
    }

    @JavascriptInterface
    public void shareWebPageToWechat(int type, String link, String title, String desc, String thumbBase64) {
        try {
            // If rewriting the link throws, the error is logged and the link as received is
            // shared.
            link = UrlUtils.replaceUserInfo(null, link);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        byte[] thumbData = null;
        // A missing thumbnail, or one that fails to decode, leaves thumbData null, and the page is
        // still shared.
        if (!StringUtils.isNullOrEmpty(thumbBase64)) {
            thumbData = Base64Utils.decode(thumbBase64);
        }
        WxShare.shareWebPage(type, link, title, desc, thumbData);
    }

    @JavascriptInterface
    public void bindWechat() {
        try {
            // When no user is logged in, the login screen opens and the method returns. Binding
            // does not resume by itself after login.
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(mX5WebView.getContext());
                return;
            }
            // The web view's context is cast to Activity. Any exception from the cast or from
            // starting the login is logged by the outer catch.
            ThirdPart.getInstance().login((Activity) mX5WebView.getContext(), ThirdPartLoginType.WECHAT, new IThirdPartLoginCallback<WXLoginResponse>() {
                @Override
                public void onSuccess(WXLoginResponse response) {
                    // The authorization code from the WECHAT login is handed back to the page.
                    // Cancel does nothing, and failure only shows a toast.
                    bindWxCallBack(mX5WebView, response.getCode());
                }

                @Override
                public void onFailure(ThirdPartLoginException e) {
                    ToastCompat.makeText(mX5WebView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Calls the page's bindWxCallBack with the code as a double-quoted string argument, posted to
     * the activity's UI thread. Any non-empty result string from the script is logged.
     */
    private void bindWxCallBack(X5WebView x5WebView, String code) {
        try {
            ((Activity) x5WebView.getContext()).runOnUiThread(() -> x5WebView.getWebView().evaluateJavascript("javascript:bindWxCallBack(\"" + code + "\")", result -> {
                if (!StringUtils.isNullOrEmpty(result)) {
                    Logger.e(TAG, "bind wx callback error：" + result);
                }
            }));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @JavascriptInterface
    public void showToolbar(String params) {
        try {
            // Boolean.parseBoolean does not throw: "true" in any letter case gives true, and
            // anything else, including null, gives false. So the catch only covers setShowToolbar.
            boolean show = Boolean.parseBoolean(params);
            mX5WebView.setShowToolbar(show);
        } catch (Exception e) {
            Logger.e(TAG, e);
            clientError("can not set show toolbar: " + params);
        }
    }

    /**
     * Envelope for log(). data stays a raw JSON string until type decides which model to parse it
     * into.
     */
    private static class LogData {
        private int type;
        private int event;
        private String data;
    }

    /**
     * Adds the placement ids that dispatchMaterial passes to LinkDispatcher next to the material
     * fields.
     */
    private static class TempMaterial extends MaterialDto {
        private int pageId;
        private int containerType;
        private int containerId;
    }

    /**
     * Argument holder for launchFreePurchase. materialStr is nested JSON, not an object.
     */
    private static class FreePurchase {
        private int pageId;
        private int containerType;
        private int containerId;
        private int activityId;
        private String materialStr;
    }

    @JavascriptInterface
    public void loadRewardVideoAd(String json) {
        Logger.d(TAG, "load reward video ad: " + json);
        LoadParams params = JsonUtils.fromJson(json, LoadParams.class);
        if (params == null) {
            clientError("参数错误");
            return;
        }
        // Only placeId reaches the web view.
        mX5WebView.onLoadRewardVideo(params.getPlaceId());
    }

    @JavascriptInterface
    public void showRewardVideoAd(String json) {
        Logger.d(TAG, "show reward video ad: " + json);
        ShowParams params = JsonUtils.fromJson(json, ShowParams.class);
        if (params == null) {
            clientError("参数错误");
            return;
        }
        // The sign from the page travels with placeId. showRewardVideoAdBack later sends a placeId
        // and sign, together with a status, back to the page.
        mX5WebView.onShowRewardVideo(params.getPlaceId(), params.sign);
    }

    /**
     * Called by native code, not by script, to report a reward video outcome. The result object
     * built from placeId, sign and status is serialized and inserted unquoted as the argument of
     * showRewardVideoAdBack. An empty serialization skips the call.
     */
    public void showRewardVideoAdBack(int placeId, String sign, int status) {
        try {
            RewardVideoResult result = new RewardVideoResult(placeId, sign, status);
            String json = JsonUtils.toJson(result);
            if (StringUtils.isNullOrEmpty(json)) {
                return;
            }
            Logger.d(TAG, json);
            ((Activity) mX5WebView.getContext()).runOnUiThread(() -> mX5WebView.getWebView().evaluateJavascript("javascript:showRewardVideoAdBack(" + json + ")", response -> {
                if (!StringUtils.isNullOrEmpty(response)) {
                    Logger.e(TAG, "show reward video error：" + response);
                }
            }));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @JavascriptInterface
    public void openNewWindow(String json) {
        Logger.d(TAG, "open new window: " + json);
        OpenParams params = JsonUtils.fromJson(json, OpenParams.class);
        if (params == null) {
            clientError("参数错误");
            return;
        }
        // Window opening is left entirely to the web view.
        mX5WebView.openNewWindow(params.url);
    }

    @JavascriptInterface
    public void closeCurrentWindow() {
        Logger.d(TAG, "close current window");
        mX5WebView.closeCurrentWindow();
    }

    @JavascriptInterface
    public void jumpToPage(String json) {
        Logger.d(TAG, "jump to page: " + json);
        JumpParams params = JsonUtils.fromJson(json, JumpParams.class);
        if (params == null) {
            clientError("参数错误");
            return;
        }
        // Both pageId and countDownSeconds come from the page, and neither is range-checked here.
        mX5WebView.jumpToPage(params.pageId, params.countDownSeconds);
    }

    @JavascriptInterface
    public void recordStay(String json) {
        Logger.d(TAG, "record stay: " + json);
        RecordParams params = JsonUtils.fromJson(json, RecordParams.class);
        if (params == null) {
            clientError("参数错误");
            return;
        }
        // The record is keyed by the logged-in customer id and by server time, not device time.
        // Only pageId comes from the page.
        TaskHelper.getInstance().recordStay(UserManager.getInstance().getCustomerId(), ServerTimer.getInstance().getServerTime(), params.pageId);
    }

    @JavascriptInterface
    public String getTaskRecord(String json) {
        Logger.d(TAG, "get task record: " + json);
        QueryRecordParams params = JsonUtils.fromJson(json, QueryRecordParams.class);
        if (params == null) {
            clientError("参数错误");
            // On bad input the script receives an empty string instead of JSON.
            return "";
        }
        // userId comes from the page, unlike recordStay, which uses UserManager's customer id.
        String result = JsonUtils.toJson(TaskHelper.getInstance().getRecord(params.userId));
        Logger.d(TAG, "get task record response: " + result);
        return result;
    }

    @JavascriptInterface
    public void requestLogin() {
        mX5WebView.requestLogin();
    }

    @JavascriptInterface
    public void jumpToWithdrawal() {
        Logger.d(TAG, "jumpToWithdrawal ");
        mX5WebView.jumpToWithdrawal();
    }

    /**
     * ShowParams extends this class to add sign, so both ad handlers read placeId through the same
     * getter.
     */
    private static class LoadParams {
        private int placeId;

        public int getPlaceId() {
            return placeId;
        }
    }

    private static class ShowParams extends LoadParams {
        private String sign;
    }

    /**
     * Serialized by showRewardVideoAdBack into the argument object for the page callback.
     */
    private static class RewardVideoResult {
        private int placeId;
        private String sign;
        private int status;

        public RewardVideoResult(int placeId, String sign, int status) {
            this.placeId = placeId;
            this.sign = sign;
            this.status = status;
        }
    }

    private static class OpenParams {
        private String url;
    }

    private static class JumpParams {
        private int pageId;
        private int countDownSeconds;
    }

    private static class RecordParams {
        private int pageId;
    }

    /**
     * A long, so the user id is read from JSON as a 64-bit number.
     */
    private static class QueryRecordParams {
        private long userId;
    }

    /**
     * Called by native code to hand an access token to the page's loginCallBack as a double-quoted
     * string. A null or empty token skips the call entirely.
     */
    public void setAccessToken(String accessToken) {
        try {
            if (!StringUtils.isNullOrEmpty(accessToken)) {
                ((Activity) mX5WebView.getContext()).runOnUiThread(() -> mX5WebView.getWebView().evaluateJavascript("javascript:loginCallBack(\"" + accessToken + "\")", response -> {
                    if (!StringUtils.isNullOrEmpty(response)) {
                        Logger.e(TAG, "show reward video error：" + response);
                    }
                }));
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @JavascriptInterface
    public void openRefreshControl(String params) {
        try {
            // Same parsing rule as showToolbar: only "true", ignoring case, enables refresh.
            boolean show = Boolean.parseBoolean(params);
            mX5WebView.setCurrentPageCanRefresh(show);
        } catch (Exception e) {
            Logger.e(TAG, e);
            clientError("can not open refresh control: " + params);
        }
    }

    @JavascriptInterface
    public void materialsAuth(String json){
        Logger.d(TAG, "material auth: " + json);
        // The auth data must be nested under a materialsAuth key in the JSON. Only that object is
        // passed to the web view.
        MaterialsAuthParams params = JsonUtils.fromJson(json,MaterialsAuthParams.class);
        if(params == null){
            clientError("参数错误");
            return;
        }
        mX5WebView.materialAuth(params.materialsAuth);
    }

    private static class MaterialsAuthParams{
        private MaterialsAuth materialsAuth;
    }

    @JavascriptInterface
    public int getAuthNotifyCount(String json){
        Logger.d(TAG, "get auth notify count: " + json);
        AuthNotifyParams params = JsonUtils.fromJson(json,AuthNotifyParams.class);
        if(params == null){
            clientError("参数错误");
            // Returns -1 when the JSON cannot be parsed, and also sends clientError. Otherwise the
            // count comes straight from the web view.
            return -1;
        }
        return mX5WebView.getAuthNotifyCount(params.materialSource);
    }

    @JavascriptInterface
    public void addAuthNotifyCount(String json){
        Logger.d(TAG, "add auth notify count: " + json);
        AuthNotifyParams params = JsonUtils.fromJson(json,AuthNotifyParams.class);
        if(params == null){
            clientError("参数错误");
            return;
        }
        // Only materialSource is read. The web view decides how the count grows.
        mX5WebView.addAuthNotifyCount(params.materialSource);
    }

    private static class AuthNotifyParams{
        private int materialSource;
    }

    @JavascriptInterface
    public void dispatchCouponUrl(String json){
        Logger.d(TAG, "dispatch coupon url: " + json);
        CouponUrlParams params = JsonUtils.fromJson(json,CouponUrlParams.class);
        // Besides failed parsing, this also rejects materialSource 0 and a null or empty
        // couponUrl. For example, {"materialSource":0,"couponUrl":"u"} gets clientError.
        if(params == null || params.materialSource == 0 || StringUtils.isNullOrEmpty(params.couponUrl)){
            clientError("参数错误");
            return;
        }
        mX5WebView.dispatchCouponUrl(params.materialSource,params.couponUrl);
    }

    private static class CouponUrlParams {
        private int materialSource;
        private String couponUrl;
    }

    @JavascriptInterface
    public void changeStatusBarColor(String params){
        Logger.d(TAG, "change status bar color: " + params);
        // The raw string is passed on without parsing or validation.
        mX5WebView.changeStatusBarColor(params);
    }

    /**
     * Notifies the page by calling its clientError() with no arguments, so msg never reaches the
     * page. msg is only logged, and only when the script returns a non-empty result.
     */
    private void clientError(String msg) {
        try {
            ((Activity) mX5WebView.getContext()).runOnUiThread(() -> mX5WebView.getWebView().evaluateJavascript("javascript:clientError()", result -> {
                if (!StringUtils.isNullOrEmpty(result)) {
                    Logger.e(TAG, "can not handle: " + msg + " message: " + result);
                }
            }));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
