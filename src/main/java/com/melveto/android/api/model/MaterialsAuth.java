/*
 * Holds authorization state for one material source: status, notify count, authorization URL and a
 * force flag stored as an int, all read-only.
 */
package com.melveto.android.api.model;

public class MaterialsAuth {
    private int materialsSource;
    private int authStatus;
    private int notifyCount;
    private String authUrl;
    private int forceAuth;

    public int getMaterialsSource() {
        return materialsSource;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getForceAuth() {
        return forceAuth;
    }
}
