/*
 * Keeps the ad app id and the five slot codes in the private preferences file ad_config, each
 * getter reading afresh and each setter writing with apply(), so a new value is seen at once in
 * this process. The static switches are not saved and begin again at their defaults in each
 * process.
 */
package bian.sheng.san.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import bian.sheng.san.App;

/**
 * Ad configuration: the app id and the slot codes that the config server gives are stored; the
 * switches below hold for the running process.
 */
public class AdConfig {

    public static boolean adDisable = false;
    public static boolean isShowSplashAd = false;
    public static int vacation = 0;
    public static String UmengId = "";

    private static SharedPreferences prefs() {
        // App.getContext() is set in App.onCreate(), so these calls need the application to be
        // created first.
        return App.getContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    private static void put(String key, String value) {
        // apply() writes to disk in the background; the in-memory value changes at once.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * "1" until the server has given one.
     */
    public static String getAdAppId() {
        return get("appId", "1");
    }

    public static void setAdAppId(String appId) {
        put("appId", appId);
    }

    public static String getSplashCodeId() {
        // Empty until the server has given a code; the other slot codes behave the same way.
        return get("splash", "");
    }

    public static void setSplashCodeId(String code) {
        put("splash", code);
    }

    public static String getVideoCodeId() {
        return get("video", "");
    }

    public static void setVideoCodeId(String code) {
        put("video", code);
    }

    public static String getDialogCodeId() {
        return get("dialog", "");
    }

    public static void setDialogCodeId(String code) {
        put("dialog", code);
    }

    public static String getBannerCodeId() {
        return get("banner", "");
    }

    public static void setBannerCodeId(String code) {
        put("banner", code);
    }

    public static String getFeedCodeId() {
        return get("feed", "");
    }

    public static void setFeedCodeId(String code) {
        put("feed", code);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
