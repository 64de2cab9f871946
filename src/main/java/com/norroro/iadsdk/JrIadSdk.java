/*
 * Entry point for host apps. init checks its arguments, sets up GlobalConfig, asks the server for
 * game resources through GameResourceManager and starts JrAdManager. It marks the SDK ready only
 * when the ad config request succeeds. launchGame needs that ready flag; it builds an MD5-signed
 * request for a position and posts it. When the reply holds a link, it queues event 70, stores any
 * extend data in GlobalConfig and opens WebActivity with the link. The listener is kept in a field
 * that the async callbacks read, so a later launchGame call changes which listener an earlier
 * pending request notifies.
 */
package com.norroro.iadsdk;

import android.content.Context;
import android.util.Log;

import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.listener.JrGameListener;
import com.norroro.iadsdk.listener.JrInitListener;
import com.norroro.iadsdk.network.entity.ConfigResponse;
import com.norroro.iadsdk.network.entity.EventReport;
import com.norroro.iadsdk.network.entity.GameLink;
import com.norroro.iadsdk.network.entity.LaunchRequest;
import com.norroro.iadsdk.network.entity.TimedResponse;
import com.norroro.iadsdk.network.http.HttpCallback;
import com.norroro.iadsdk.utils.ServerClock;
import com.norroro.iadsdk.webview.WebActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class JrIadSdk {

    public static JrIadSdk instance;

    /**
     * Creates the instance lazily on first call, with no locking.
     */
    public static JrIadSdk getInstance() {
        if (instance == null) {
            instance = new JrIadSdk();
        }
        return instance;
    }

    /**
     * 标识是否初始化成功
     */
    public boolean initialized = false;
    /**
     * 拉起游戏监听
     */
    public JrGameListener gameListener;

    /**
     * The context and all four strings must be present, otherwise the listener gets code 10 and
     * nothing else runs.
     */
    public void init(Context context, String key, String appId, String signKey, String channel, JrInitListener listener) {
        if (context == null || SdkUtils.isNullOrEmpty(key) || SdkUtils.isNullOrEmpty(signKey)
                || SdkUtils.isNullOrEmpty(appId) || SdkUtils.isNullOrEmpty(channel)) {

            // 回调回调监听:参数为null
            if (listener != null) {
                listener.onInitFailed(10);
            }
            return;
        }

        // This call fills appId, signKey and terminalInfo. JrAdManager's own GlobalConfig.init
        // call below then returns at once, so this signKey is kept.
        GlobalConfig.getInstance().init(context, key, appId, signKey, channel);

        // 获取游戏资源
        if (GameResourceManager.instance == null) {
            GameResourceManager.instance = new GameResourceManager();
        }
        GameResourceManager resourceManager = GameResourceManager.instance;
        resourceManager.resources.clear();
        ConfigResponse resourceRequest = new ConfigResponse();
        resourceRequest.terminal = GlobalConfig.getInstance().terminalInfo;
        resourceRequest.appId = GlobalConfig.getInstance().appId;
        String resourceUrl = SdkUtils.buildApiUrl("/game/resources/getGameResources");
        // resourceBody stays null if building the JSON fails, and the post below is still made.
        String resourceBody = null;
        try {
            JSONObject json = new JSONObject();
            json.put("appId", resourceRequest.appId)
                    .putOpt("terminalInfo", SdkUtils.terminalInfoToJson(resourceRequest.terminal));
            resourceBody = json.toString();
        } catch (Exception e) {
            SdkUtils.logError("JsonUtils", null, e);
        }
        SdkUtils.httpPost(resourceUrl, resourceBody, new GameResourceCallback(resourceManager, context));

        // On a second call, JrAdManager.init throws because performInit is already set, after the
        // resource request has already been sent.
        JrAdManager.getInstance().init(context, appId, channel, new JrInitListener() {
            @Override
            public void onInitSuccess() {
                // Readiness follows only the ad config request: success sets it, and failure
                // clears it.
                initialized = true;
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(int code) {
                initialized = false;
                if (listener != null) {
                    listener.onInitFailed(code);
                }
            }
        });
    }

    public void onDestroy() {
        JrAdManager.getInstance().onDestroy();
    }

    /**
     * positionId must be a decimal integer string: Integer.parseInt throws NumberFormatException
     * for anything else, and it is parsed again in the success callback.
     */
    public void launchGame(Context context, String positionId,
                           String appUserId, String appIcon, String appUserName, String appPhone,
                           JrGameListener listener) {
        this.gameListener = listener;
        if (!initialized) {
            // 判断游戏广告是否初始化,未初始化直接回调失败监听
            if (listener != null) {
                // Code 11 means init has not succeeded yet, and no request is sent.
                listener.onLaunchFail(11);
            }
            return;
        }

        //构建请求参数
        LaunchRequest request = new LaunchRequest();
        request.terminal = GlobalConfig.getInstance().terminalInfo;
        request.positionId = Integer.parseInt(positionId);
        request.appId = GlobalConfig.getInstance().appId;
        request.appUserId = appUserId;
        request.appUserName = appUserName;
        request.phone = appPhone;
        request.iconUrl = appIcon;
        // The timestamp is local epoch milliseconds, not ServerClock time, and it is part of the
        // signed string.
        request.timeStamp = String.valueOf(System.currentTimeMillis());
        String signKey = GlobalConfig.getInstance().signKey;
        //sign处理 参数为 positionId,appId,appUserId,appUserName,phone,iconUrl,timeStamp,signKey
        String md5 = "";
        // The sign string is built from the TreeMap's alphabetical key order, skipping null
        // values, with signKey appended. For example, appId "a1", positionId 5 and timeStamp "100"
        // with the rest null give "appIda1positionId5timeStamp100" followed by signKey, and that
        // string is hashed.
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("positionId", request.positionId);
        resMap.put("appId", request.appId);
        resMap.put("appUserId", request.appUserId);
        resMap.put("appUserName", request.appUserName);
        resMap.put("phone", request.phone);
        resMap.put("iconUrl", request.iconUrl);
        resMap.put("timeStamp", request.timeStamp);
        TreeMap<String, Object> treeMap = new TreeMap<>(resMap);
        Iterator<Map.Entry<String, Object>> it2 = treeMap.entrySet().iterator();

        StringBuilder strModified = new StringBuilder();
        while (it2.hasNext()) {
            Map.Entry<String, Object> entry2 = it2.next();
            if (entry2.getValue() != null) {
                strModified.append(entry2.getKey()).append(entry2.getValue());
            }
        }

        strModified.append(signKey);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII names are hashed in that
            // encoding.
            messageDigest.update(strModified.toString().getBytes());
            // 获得摘要
            byte[] md = messageDigest.digest();
            // 把摘要转换成十六进制的字符串形式
            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < md.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255. Values below 16 get a
                // leading "0", so every byte gives two hex digits and the digest gives 32
                // characters.
                int val = md[i] & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            // If MD5 is unavailable, md5 keeps its empty value and an empty sign is sent.
            md5 = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            SdkUtils.logError("CommonUtils", null, e);
        }

        // Integer.toHexString already gives lowercase digits, so this leaves the string unchanged.
        request.sign = md5.toLowerCase();

        JSONObject body = null;
        try {
            JSONObject json = new JSONObject();
            json.put("positionId", request.positionId).put("appId", request.appId)
                    .put("appUserId", request.appUserId).putOpt("appUserName", request.appUserName)
                    .putOpt("phone", request.phone).putOpt("iconUrl", request.iconUrl)
                    .put("timeStamp", request.timeStamp).put("sign", request.sign)
                    .putOpt("terminalInfo", SdkUtils.terminalInfoToJson(request.terminal));
            body = json;
        } catch (Exception e) {
            SdkUtils.logError("JsonUtils", null, e);
        }

        SdkUtils.httpPost(SdkUtils.buildApiUrl("/game/auth/linkByPosition"),
                body.toString(),
                new HttpCallback.StringHttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        String result = (String) response;
                        TimedResponse timedResponse;
                        try {
                            timedResponse = new TimedResponse();
                            // data.link goes into the GameLink's appId field and data.extend into
                            // its extend field. A missing or null "data" leaves terminal null,
                            // which counts as a failure below.
                            JSONObject json = new JSONObject(result);
                            if (json.has("data") && !json.isNull("data")) {
                                JSONObject data = json.getJSONObject("data");
                                GameLink link;
                                try {
                                    link = new GameLink();
                                    link.appId = data.optString("link", null);
                                    link.extend = data.optString("extend", null);
                                } catch (Exception e) {
                                    SdkUtils.logError("JsonUtils", null, e);
                                    link = null;
                                }
                                timedResponse.terminal = link;
                            }
                            json.optString("message", null);
                            json.optInt("status", 0);
                            // This timestamp is not passed to ServerClock.
                            timedResponse.timestamp = json.optInt("timestamp", 0);
                        } catch (Exception e) {
                            SdkUtils.logError("JsonUtils", null, e);
                            timedResponse = null;
                        }

                        // A reply that cannot be parsed, has no data, or has an empty link is
                        // reported to the listener with code 10.
                        if (timedResponse == null || timedResponse.terminal
                                == null || SdkUtils.isNullOrEmpty(timedResponse.terminal.appId)) {
                            //请求云端失败 回调失败监听
                            if (JrIadSdk.this.gameListener != null) {
                                JrIadSdk.this.gameListener.onLaunchFail(10);
                            }
                            return;
                        }

                        //事件日志记录
                        EventReport logEvent = new EventReport();
                        // Event 70 is queued only after a usable link has come back.
                        logEvent.eventId = 70;
                        logEvent.positionId = Integer.parseInt(positionId);
                        logEvent.createTime = ServerClock.Holder.instance.getTime();
                        EventLogger.EventLoggerHolder.instance.addEvent(logEvent);

                        // extendData is overwritten only by a non-empty extend value; otherwise
                        // the previous value stays.
                        if (!SdkUtils.isNullOrEmpty(timedResponse.terminal.extend)) {
                            GlobalConfig.getInstance().extendData = timedResponse.terminal.extend;
                        }
                        // Opens the game page with the position, the returned link and a null
                        // fourth argument, then reports success.
                        WebActivity.start(context, Integer.parseInt(positionId), timedResponse.terminal.appId, null);

                        //回调成功监听
                        if (JrIadSdk.this.gameListener != null) {
                            JrIadSdk.this.gameListener.onLaunchSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // HTTP failures pass the transport's code straight to the listener.
                        SdkUtils.log(Log.DEBUG, JrIadSdk.class.getSimpleName(),
                                "IadAuthRequest fail:" + code + "," + msg);
                        //回调失败监听
                        if (JrIadSdk.this.gameListener != null) {
                            JrIadSdk.this.gameListener.onLaunchFail(code);
                        }
                    }
                });
    }
}
