/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

/** SDK configuration. */
public final class TTAdConfig {

    private final String appId;
    private final String appName;
    private final boolean personalRecommend;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        personalRecommend = builder.personalRecommend;
    }

    /** The app id. */
    public String getAppId() {
        return appId;
    }

    /** Whether personalised ads are allowed. */
    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    /** Builds a {@link TTAdConfig}. */
    public static class Builder {
        private String appId;
        private String appName;
        private boolean personalRecommend = true;

        /** Sets the app id. */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Sets the app name. */
        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /** Sets whether personalised ads are allowed. */
        public Builder personalRecommend(boolean personalRecommend) {
            this.personalRecommend = personalRecommend;
            return this;
        }

        /** Builds the config. */
        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
