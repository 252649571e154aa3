/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Ad loader: every load reports "no ad to fill" on the main thread. */
public final class TTAdNative {

    private static final int NO_AD_CODE = 20001;
    private static final String NO_AD_MSG = "no ad to fill";

    TTAdNative() {
    }

    /** Splash ad load and render results. */
    public interface CSJSplashAdListener {
        /** The ad loaded. */
        void onSplashLoadSuccess();

        /** The ad failed to load. */
        void onSplashLoadFail(CSJAdError error);

        /** The ad is rendered and can be shown. */
        void onSplashRenderSuccess(CSJSplashAd ad);

        /** The ad failed to render. */
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Reward video load results. */
    public interface RewardVideoAdListener {
        /** The ad failed to load. */
        void onError(int code, String message);

        /** The ad loaded. */
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    /** Express (banner) ad load results. */
    public interface NativeExpressAdListener {
        /** The ads failed to load. */
        void onError(int code, String message);

        /** The ads loaded. */
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** Posts {@code onSplashLoadFail} (no ad to fill). */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD_CODE, NO_AD_MSG)));
    }

    /** Posts {@code onError} (no ad to fill). */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        post(() -> listener.onError(NO_AD_CODE, NO_AD_MSG));
    }

    /** Posts {@code onError} (no ad to fill). */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD_CODE, NO_AD_MSG));
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
