/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded express (banner) ad. */
public interface TTNativeExpressAd {

    /** The view that shows the ad. */
    View getExpressAdView();

    /** Renders the ad into its view. */
    void render();
}
