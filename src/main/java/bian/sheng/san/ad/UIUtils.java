/*
 * Screen sizes from the resources' display metrics, and a pixel-to-dp conversion.
 */
package bian.sheng.san.ad;

import android.content.Context;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static int px2dip(Context context, float pxValue) {
        // Adding 0.5 before the cast rounds to the nearest dp: 1080 px at density 2.75 is 392.7,
        // plus 0.5 is 393.2, giving 393.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
