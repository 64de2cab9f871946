/*
 * Queues event reports and uploads them in batches. addEvent appends to a thread-safe list, and a
 * one-thread scheduler started by the constructor calls upload every 30 seconds. upload copies the
 * queue, turns each event and GlobalConfig's device profile into one compact JSON object with
 * one-letter keys, and posts it to the statistics endpoint. The endpoint is picked in this order:
 * the server URL override, the test host when GlobalConfig.test is set, otherwise the production
 * host. Only the copied batch leaves the queue, and only when the post succeeds, so events added
 * during an upload wait for the next tick.
 */
package com.norroro.iadsdk;

import android.util.Log;

import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.network.entity.EventReport;
import com.norroro.iadsdk.network.entity.GameConfig;
import com.norroro.iadsdk.network.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {

    /**
     * The holder creates the instance on first access to EventLoggerHolder.instance, and the
     * constructor starts the upload timer, so the 30-second schedule begins at that first access.
     */
    public static class EventLoggerHolder {
        public static final EventLogger instance = new EventLogger();
    }

    /**
     * A single thread means upload runs never overlap. JrAdManager.onDestroy shuts this executor
     * down, which stops the periodic upload.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * A copy-on-write list lets addEvent run on caller threads while upload copies it on the
     * scheduler thread and the HTTP callback removes from it.
     */
    public CopyOnWriteArrayList<EventReport> pendingEvents = new CopyOnWriteArrayList<>();

    public EventLogger() {
        // The first upload runs 30 seconds after construction, then one runs every 30 seconds.
        scheduler.scheduleAtFixedRate(this::upload, 30, 30, TimeUnit.SECONDS);
    }

    /**
     * Logs the event only when GlobalConfig.showLog is on, then queues it for the next scheduled
     * upload.
     */
    public void addEvent(EventReport event) {
        if (GlobalConfig.getInstance().showLog) {
            SdkUtils.log(Log.DEBUG, "EventLogger", event.toString());
        }
        pendingEvents.add(event);
    }

    /**
     * 日志发送
     */
    public final void upload() {
        // Returns early so no request is sent for an empty queue.
        if (pendingEvents.isEmpty()) {
            SdkUtils.log(Log.DEBUG, getClass().getSimpleName(), "no event to upload");
            return;
        }

        GameConfig deviceProfile = GlobalConfig.getInstance().deviceProfile;
        // The copy fixes the batch: onSuccess removes exactly these elements, while events added
        // after this point stay queued.
        List<EventReport> events = new ArrayList<>(pendingEvents);
        String request = null;
        try {
            JSONObject json = new JSONObject();
            if (events != null && !events.isEmpty()) {
                JSONArray eventArray = new JSONArray();
                for (EventReport event : events) {
                    // Null entries are skipped, so they add nothing to the "e" array.
                    if (event != null) {
                        JSONObject eventJson = new JSONObject();
                        // One-letter keys: e event id, o position, g game, p platform, l place, a
                        // platform place id, d data, t create time.
                        SdkUtils.putIfNotZero(eventJson, "e", event.eventId);
                        // The numeric ids go through SdkUtils.putIfNotZero, while "a", "d" and "t"
                        // use putOpt, which leaves the key out when the value is null.
                        SdkUtils.putIfNotZero(eventJson, "o", event.positionId);
                        SdkUtils.putIfNotZero(eventJson, "g", event.gameAppId);
                        SdkUtils.putIfNotZero(eventJson, "p", event.platform);
                        SdkUtils.putIfNotZero(eventJson, "l", event.placeId);
                        eventJson.putOpt("a", event.platformPlaceId);
                        eventJson.putOpt("d", event.data);
                        eventJson.putOpt("t", event.createTime);
                        eventArray.put(eventJson);
                    }
                }
                json.put("e", eventArray);
            }
            // deviceProfile is null until GlobalConfig.init has run; in that case the "s" object
            // is left out of the request.
            if (deviceProfile != null) {
                JSONObject profileJson = new JSONObject();
                profileJson.putOpt("a", deviceProfile.gameId);
                profileJson.putOpt("c", deviceProfile.gameName);
                // The "v" array is added only when tags is non-empty.
                if (deviceProfile.tags != null && deviceProfile.tags.size() > 0) {
                    JSONArray tagArray = new JSONArray();
                    for (Integer tag : deviceProfile.tags) {
                        tagArray.put(tag);
                    }
                    profileJson.putOpt("v", tagArray);
                }
                profileJson.putOpt("b", deviceProfile.icon);
                profileJson.putOpt("d", deviceProfile.url);
                profileJson.putOpt("n", deviceProfile.status);
                profileJson.putOpt("u", deviceProfile.version);
                json.put("s", profileJson);
            }
            // If a JSONException is thrown, request keeps its null value and the post below still
            // runs.
            request = json.toString();
        } catch (JSONException e) {
            SdkUtils.logError("JsonUtils", null, e);
        }
        SdkUtils.log(Log.DEBUG, getClass().getSimpleName(), "event log upload request: " + request);

        String targetUrl;
        // The override URL wins over the test flag, so GlobalConfig.test only matters when no
        // server URL is set.
        if (SdkUtils.getServerUrl() != null) {
            // app.server.url 指定的服务器
            targetUrl = SdkUtils.getServerUrl() + "/statistics/event";
        } else if (GlobalConfig.getInstance().test) {
            // 测试服域名: 域名+接口
            targetUrl = "https://events-test.example:8005" + "/statistics/event";
        } else {
            // 正式服域名: 域名+接口
            targetUrl = "https://events.example" + "/statistics/event";
        }
        SdkUtils.httpPost(
                targetUrl,
                request,
                new HttpCallback.StringHttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SdkUtils.log(Log.DEBUG, "EventLogger", "event log upload response: " + result);
                        // Sent events are removed only on success. After a failure the events stay and are sent
                        // again on the next tick, so the list keeps growing while uploads fail.
                        pendingEvents.removeAll(events);
                    }

                    // On failure nothing is removed, so the same batch, plus any new events, goes
                    // out again on the next tick.
                    @Override
                    public void onError(int code, String msg) {
                        SdkUtils.log(Log.DEBUG, "EventLogger",
                                "event log upload failed, code: " + code + " message: " + msg);
                    }
                });
    }
}
