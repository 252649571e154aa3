/* Stand-in for the Umeng analytics SDK: holds the context that UMConfigure.init stores. */
package com.umeng.commonsdk.stateless;

import android.content.Context;

public final class UMSLEnvelopeBuild {

    public static Context mContext;
}
