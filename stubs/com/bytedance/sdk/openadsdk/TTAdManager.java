/* Stand-in for the Pangle ad SDK (bytedance openadsdk): initialises, has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
