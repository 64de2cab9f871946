/*
 * Carries one app version object describing the newest release.
 */
package com.melveto.android.api.response;

import com.melveto.android.api.model.AppVersion;

public class NewestAppVersionResponse extends BaseResponse {
    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
