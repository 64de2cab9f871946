/*
 * Stand-in for ByteDance Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code id that is not a positive
 * decimal number fails the load with 40006 (广告位ID不合法).
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
