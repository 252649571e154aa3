/* Stand-in for the Umeng analytics SDK (analytics are not rebuilt): holds the application
 * context that UMConfigure.init stores. */
package com.umeng.commonsdk.stateless;

import android.content.Context;

/** Holder of the SDK's application context. */
public final class UMSLEnvelopeBuild {

    /** Application context, set by UMConfigure.init. */
    public static Context mContext;

    private UMSLEnvelopeBuild() {
    }
}
