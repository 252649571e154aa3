/* Stand-in for the Pangle ad SDK (bytedance openadsdk): SDK config, settings not kept. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static class Builder {
        /**
         * Ignored here, unlike the real config, which keeps the app id.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder personalRecommend(boolean personalRecommend) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
