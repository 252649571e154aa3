/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

/** A loaded splash ad. */
public interface CSJSplashAd {

    /** Shows the ad inside {@code container}. */
    void showSplashView(ViewGroup container);

    /** Sets the listener of show, click and close events. */
    void setSplashAdListener(SplashAdListener listener);

    /** Splash ad events. */
    interface SplashAdListener {
        /** The ad is shown. */
        void onSplashAdShow(CSJSplashAd ad);

        /** The ad was clicked. */
        void onSplashAdClick(CSJSplashAd ad);

        /** The ad closed. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
