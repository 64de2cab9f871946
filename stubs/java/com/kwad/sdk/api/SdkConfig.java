/*
 * Stand-in for the Kuaishou ad SDK (快手联盟), com.kwad.sdk.api, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A scene whose posId is not
 * positive fails the load with 330002 (posId无效); getLoadManager() is null until init.
 */
package com.kwad.sdk.api;

public final class SdkConfig {

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
