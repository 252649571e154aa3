/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Creates ad loaders. */
public final class TTAdManager {

    TTAdManager() {
    }

    /** Returns a loader for the given context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
