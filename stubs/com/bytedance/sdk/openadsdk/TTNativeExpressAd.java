/* Stand-in for the Pangle ad SDK (bytedance openadsdk): initialises, has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();
    void render();
}
