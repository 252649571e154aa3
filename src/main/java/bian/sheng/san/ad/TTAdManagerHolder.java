package bian.sheng.san.ad;

import android.content.Context;
import android.content.SharedPreferences;

import bian.sheng.san.App;
import bian.sheng.san.R;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK with the stored app id and the user's personalised-recommendation choice.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * The app id and notice choice are read when this runs; changes made afterwards count only at
     * the next init.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(App.getContext().getString(R.string.app_name))
                .personalRecommend(getNoticeState())
                .build();
        TTAdSdk.init(App.getContext(), config, callback);
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("ad_notice", Context.MODE_PRIVATE);
    }

    /**
     * Whether personalised recommendation is on; on until the user turns it off.
     */
    public static boolean getNoticeState() {
        return prefs().getBoolean("notice", true);
    }

    public static void updateNotice(boolean open) {
        // Stored for the next init(); the config already built keeps the old choice.
        prefs().edit().putBoolean("notice", open).apply();
    }
}
