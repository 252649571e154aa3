package bian.sheng.san.ad;

import android.view.ViewGroup;

import bian.sheng.san.base.BaseActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Base of the screens that show ads, and holder of the ad timers shared by the whole app.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * When the last reward video closed, in milliseconds.
     */
    public static long lastWatchVideo = 0L;
    public static long lastShowDialog = 0L;
    public static boolean onlyOneVideo = true;
    /**
     * Milliseconds that must pass after a reward video before the next one is shown.
     */
    public static long AdDelay = 60 * 1000;

    /**
     * Loads the banner code into both containers, unless ads are disabled.
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerView2) {
        // With ads disabled both containers are left untouched.
        if (AdConfig.adDisable) {
            return;
        }
        loadBanner(bannerView);
        loadBanner(bannerView2);
    }

    private void loadBanner(ViewGroup container) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(this), 60)
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so no earlier banner stays behind.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // No ad, or the screen is closing: the container keeps what it had.
                if (ads == null || ads.isEmpty() || isFinishing()) {
                    return;
                }
                // Only the first ad is used; any others returned are dropped.
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                // The view goes into the container before render() is called.
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }
}
