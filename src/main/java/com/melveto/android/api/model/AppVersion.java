/*
 * Describes a published app version: names and codes, update type, texts and download details.
 */
package com.melveto.android.api.model;

import com.melveto.android.api.response.BaseResponse;

/**
 * As a BaseResponse subclass it carries the shared status field, so callers can check getStatus
 * before using the version fields.
 */
public class AppVersion extends BaseResponse {
    private int appVersionId;
    private String channel;
    private String versionName;
    private int versionCode;
    /**
     * hotfixCode is kept apart from versionCode, so the two numbers can change independently.
     */
    private int hotfixCode;
    private int updateType;
    private String title;
    private String description;
    private int downloadType;
    private String updateUrl;
    private String downloadUrl;
    private long createDate;

    public int getAppVersionId() {
        return appVersionId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getHotfixCode() {
        return hotfixCode;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getCreateDate() {
        return createDate;
    }
}
