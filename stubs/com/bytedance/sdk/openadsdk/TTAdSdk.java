/* Stand-in for the Pangle ad SDK (bytedance openadsdk): initialises, has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initialised;

    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Always succeeds here and never calls fail, unlike the real SDK.
        initialised = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initialised;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
