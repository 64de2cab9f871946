/*
 * Event record whose toString renders its fields as one JSON object string.
 */
package com.norroro.iadsdk.network.entity;

import org.json.JSONObject;

public class EventReport {
    public Integer eventId;
    public Integer positionId;
    public Integer gameAppId;
    public Integer placeId;
    public Long createTime;
    public Integer platform;
    public String platformPlaceId;
    public String data;

    @Override
    public String toString() {
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null values, so unset fields are left out; with only eventId set to 3
            // the result is {"eventId":3}.
            jsonObject.putOpt("eventId", eventId);
            jsonObject.putOpt("positionId", positionId);
            jsonObject.putOpt("gameAppId", gameAppId);
            jsonObject.putOpt("placeId", placeId);
            jsonObject.putOpt("createTime", createTime);
            jsonObject.putOpt("platform", platform);
            jsonObject.putOpt("platformPlaceId", platformPlaceId);
            jsonObject.putOpt("data", data);
            result = jsonObject.toString();
        } catch (Exception e) {
            // Any failure while building the JSON gives null rather than a string.
            result = null;
        }
        return result;
    }
}
