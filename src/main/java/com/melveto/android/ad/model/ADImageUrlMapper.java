/*
 * Pairs a remote image URL with a local counterpart and a cache expiration time. The remote value
 * is fixed at construction, while the local value and the expiration can both be replaced later
 * through their setters, so one mapper object can be updated in place instead of rebuilt.
 */
package com.melveto.android.ad.model;

public class ADImageUrlMapper {
    private String remote;
    private String local;
    private long cacheExpirationTime;

    public ADImageUrlMapper(String remote, String local, long cacheExpirationTime) {
        this.remote = remote;
        this.local = local;
        this.cacheExpirationTime = cacheExpirationTime;
    }

    public String getRemote() {
        return remote;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public long getCacheExpirationTime() {
        return cacheExpirationTime;
    }

    public void setCacheExpirationTime(long cacheExpirationTime) {
        this.cacheExpirationTime = cacheExpirationTime;
    }
}
