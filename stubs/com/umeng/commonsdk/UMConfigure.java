/* Stand-in for the Umeng analytics SDK (analytics are not rebuilt): init only remembers the
 * application context and logs. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

/** SDK initialisation. */
public final class UMConfigure {

    /** Device type of a phone. */
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /** Stores the application context in {@link UMSLEnvelopeBuild#mContext} and logs. */
    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
        Log.i("UMConfigure", "init (stand-in): appKey=" + appKey + " channel=" + channel
                + " deviceType=" + deviceType);
    }
}
