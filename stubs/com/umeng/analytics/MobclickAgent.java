/* Stand-in for the Umeng analytics SDK: page collection settings are accepted and not used. */
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    /**
     * Ignored here; the real SDK switches page collection to the given mode.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
