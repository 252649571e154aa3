/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/** SDK entry point. */
public final class TTAdSdk {

    private static volatile TTAdConfig config;
    private static volatile boolean initialised;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Result of {@link #init}. */
    public interface InitCallback {
        /** Called when the SDK is ready. */
        void success();

        /** Called when initialisation failed. */
        void fail(int code, String msg);
    }

    /** Records the config, marks the SDK initialised and calls {@code callback.success()}. */
    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        config = adConfig;
        initialised = true;
        Log.i("TTAdSdk", "init (stand-in): appId=" + (adConfig == null ? null : adConfig.getAppId())
                + " personalRecommend="
                + (adConfig != null && adConfig.isPersonalRecommend()));
        if (callback != null) {
            callback.success();
        }
    }

    /** True once {@link #init} was called. */
    public static boolean isInitSuccess() {
        return initialised;
    }

    /** Returns the ad manager. */
    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
