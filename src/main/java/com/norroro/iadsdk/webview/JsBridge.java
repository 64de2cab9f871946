package com.norroro.iadsdk.webview;

import android.webkit.JavascriptInterface;

import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.webview.params.BarStyleParams;
import com.norroro.iadsdk.webview.params.OpenUrlParams;
import com.norroro.iadsdk.webview.params.RewardVideoShowParams;

import org.json.JSONObject;

/**
 * 游戏页面的 JS 接口，以 "jriad" 注册：window.jriad.xxx(...)。
 * 参数为 JSON 文本的方法解析后交给 WebEventListener；JS 线程上的调用都转到主线程执行。
 * 结果通过页面的 loadRewardVideoAdCallBack、showRewardVideoAdCallBack、
 * onRewardVideoUserClickedCallBack 回调页面。
 */
public class JsBridge {
    public final WebActivity activity;
    public final WebEventListener listener;

    public JsBridge(WebActivity activity, WebEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 隐藏或显示工具栏
     */
    @JavascriptInterface
    public void setToolbarHidden(boolean hidden) {
        activity.runOnUiThread(() -> listener.setToolbarHidden(hidden));
    }

    /**
     * 工具栏样式，如 {"color":"#FFFFFFFF","immersive":true}
     */
    @JavascriptInterface
    public void setBarStyle(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            BarStyleParams params = new BarStyleParams();
            params.color = obj.optString("color", null);
            params.immersive = obj.optBoolean("immersive");
            activity.runOnUiThread(() -> listener.applyBarStyle(params));
        } catch (Exception e) {
            SdkUtils.logError("JsonUtils", null, e);
        }
    }

    /**
     * 新开页面，如 {"url":"https://...","heads":{"k":"v"}}
     */
    @JavascriptInterface
    public void openUrl(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            OpenUrlParams params = new OpenUrlParams();
            params.url = obj.optString("url", null);
            JSONObject heads = obj.optJSONObject("heads");
            if (heads != null) {
                params.heads = SdkUtils.jsonToMap(heads);
            }
            activity.runOnUiThread(() -> listener.openUrl(params));
        } catch (Exception e) {
            SdkUtils.logError("JsonUtils", null, e);
        }
    }

    /**
     * 加载激励视频，如 {"placeId":"50018"}，结果回调 loadRewardVideoAdCallBack
     */
    @JavascriptInterface
    public void loadRewardVideoAd(String json) {
        activity.runOnUiThread(() -> listener.loadRewardVideo(SdkUtils.parseWebViewParams(json)));
    }

    /**
     * 展示激励视频，如 {"placeId":"50018"}，结果回调 showRewardVideoAdCallBack
     */
    @JavascriptInterface
    public void showRewardVideoAd(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            RewardVideoShowParams params = new RewardVideoShowParams();
            params.placeId = obj.optString("placeId", null);
            activity.runOnUiThread(() -> listener.showRewardVideo(params));
        } catch (Exception e) {
            SdkUtils.logError("JsonUtils", null, e);
        }
    }

    /**
     * 退出游戏
     */
    @JavascriptInterface
    public void exitGame() {
        listener.onGameExit();
    }

    /**
     * 页面桥接就绪
     */
    @JavascriptInterface
    public void bridgeReady() {
        activity.runOnUiThread(listener::onBridgeReady);
    }

    /**
     * 页面发来的消息
     */
    @JavascriptInterface
    public void postMessage(String content) {
        activity.runOnUiThread(() -> listener.onBridgeMessage(content));
    }
}
