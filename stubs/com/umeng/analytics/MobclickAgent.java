/* Stand-in for the Umeng analytics SDK (analytics are not rebuilt): only remembers the page
 * collection mode. */
package com.umeng.analytics;

/** Analytics agent settings. */
public final class MobclickAgent {

    /** How page views are collected. */
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    /** Stores the page collection mode. */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
