/*
 * Runs the startup screen: it fetches advertising settings from the server, stores them in
 * AdConfig and in AdActivity's static fields, and then either shows a splash ad or goes straight
 * to MainActivity. init picks one of two config requests. queryAdMethod uses a fixed key when no
 * usable app id or splash id is stored, and initAdConfig uses the stored app id otherwise. Both
 * end in showMain, which waits 500 ms, starts analytics and the ad SDK if ads are enabled, and
 * then calls loadSplashAd or goToMainActivity. Exhausted request retries, failed SDK setup and a
 * failed or closed splash all lead to goToMainActivity.
 */
package bian.sheng.san.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import bian.sheng.san.MainActivity;
import bian.sheng.san.R;
import bian.sheng.san.ad.AdActivity;
import bian.sheng.san.ad.AdConfig;
import bian.sheng.san.ad.TTAdManagerHolder;
import bian.sheng.san.ad.UIUtils;
import bian.sheng.san.base.BaseActivity;
import bian.sheng.san.entity.AdConfigModel;
import bian.sheng.san.entity.PolicyModel;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Counts attempts for whichever config request runs. Because it starts at 1, the first and
     * second failures are retried and the third moves on to showMain, which makes three tries in
     * all.
     */
    private int loadCount = 1;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Milliseconds handed to loadSplashAd as the splash load timeout.
     */
    private static final int AD_TIME_OUT = 3500;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so the no-title and
        // fullscreen setup comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //如果app任务列表中还有当前app的任务，直接从任务列表中将此任务关闭，不必执行这里的代码
            finish();
            return;
        }

        // Resets AdActivity's shared static fields for this launch: both last values go back to 0
        // and onlyOneVideo goes back to true.
        AdActivity.lastWatchVideo = 0L;
        AdActivity.lastShowDialog = 0L;

        AdActivity.onlyOneVideo = true;





        // An app id of "1" or an empty splash id counts as no stored config, so the fixed-key
        // query fetches and stores the ids first; otherwise the stored app id is used as the key.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            //没有获取到当前广告配置
            queryAdMethod();
        }else{

            initAdConfig();
        }

    }

    private void initUmeng(){

        // Uses the Umeng key held in AdConfig and the channel string resource; the last argument
        // is the push secret, left empty.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");

        // AUTO mode lets the analytics SDK record activity page views by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // An empty splash id disables all ads, not only the splash, before the delayed block reads
        // adDisable.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // Handler() binds to the calling thread's looper. showMain is reached from results
        // delivered on the main thread, so the delayed block runs there.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                //开始初始化
                initUmeng();


                Log.i("广告TAG", "开始初始化");
                // If the SDK is already initialised, for example earlier in the same process, the
                // init callback is skipped and the splash decision is made at once.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i("广告TAG", "初始化成功1");
                    if (AdConfig.isShowSplashAd) {
                        loadSplashAd();
                    } else {
                        goToMainActivity();
                    }
                } else {
                    // When initialisation succeeds it loads the splash or moves on. When it fails,
                    // ads are disabled before moving to MainActivity, and both moves to
                    // MainActivity go through runOnUiThread.
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i("广告TAG", "初始化成功");
                            if (AdConfig.isShowSplashAd) {
                                loadSplashAd();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToMainActivity();
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i("广告TAG", "初始化失败");
                            AdConfig.adDisable = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }
                    });

                }
            } else {
                goToMainActivity();
            }
        }, 500);


    }


    /**
     * Requests config under the fixed key and copies the returned ids into AdConfig, each from a
     * differently named map entry: appName becomes the app id, huawei the splash id, vivo the
     * video id, xiaomi the dialog id, oppo the banner id and three the feed id.
     */
    private void queryAdMethod() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "bian.sheng.san")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel responseDto) {

                        if (responseDto.getCode() == PolicyModel.SUCCESSCODE) {
                            Map<String, String> map = responseDto.getObj();
                            if (map != null) {

                                AdConfig.setAdAppId(map.get("appName"));

                                AdConfig.setSplashCodeId(map.get("huawei"));

                                AdConfig.setVideoCodeId(map.get("vivo"));

                                AdConfig.setDialogCodeId(map.get("xiaomi"));

                                AdConfig.setBannerCodeId(map.get("oppo"));

                                AdConfig.setFeedCodeId(map.get("three"));

                                // A closeAd of 1 disables ads; any other value leaves adDisable as
                                // it was.
                                if (responseDto.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }


                                // The server's vacation value is the default. An adMode of "1" to
                                // "5" overrides it with that number, and any other or missing
                                // adMode keeps it.
                                AdConfig.vacation = responseDto.getVacation();


                                String adMode = map.get("adMode");

                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = 5;
                                }

                                String advertDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(advertDelay)) {
                                    try {
                                        // adDelay arrives in minutes and is stored in
                                        // milliseconds, so "5" becomes 300000. Text that is not an
                                        // integer leaves AdDelay unchanged, and values above 35791
                                        // overflow int.
                                        AdActivity.AdDelay = Integer.parseInt(advertDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //展示开屏广告
                                if (TextUtils.isEmpty(map.get("zol")) && AdConfig.vacation != 3) {
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }


                            } else {
                                // Without a payload map, or with a non-success code, adDisable
                                // follows closeAd alone and is set either way, not only when
                                // closeAd is 1.
                                AdConfig.adDisable = responseDto.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = responseDto.getCloseAd() == 1;
                        }
                        // showMain runs after every response that reaches onNext, whatever its
                        // code.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A loadCount of 1 or 2 sends another request. At 3 the retries stop and
                        // startup continues with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the same request as queryAdMethod but keyed by the stored app id, and it leaves the
     * stored ids alone. It only updates the disable flag, vacation, AdDelay and the splash
     * decision.
     */
    private void initAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel responseDto) {

                        if (responseDto.getCode() == PolicyModel.SUCCESSCODE) {
                            Map<String, String> map = responseDto.getObj();
                            if (map != null) {

                                String status = map.get("status");
                                String productVersion = map.get(getString(R.string.channel));
                                // The channel name is itself the map key. Ads are disabled when
                                // status is "0" and that channel's entry equals "1.7", with case
                                // ignored.
                                if ("0".equals(status) && "1.7".equalsIgnoreCase(productVersion)) {
                                    AdConfig.adDisable = true;
                                }

                                if (responseDto.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }
                                AdConfig.vacation = responseDto.getVacation();

                                String adMode = map.get("adMode");

                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = 5;
                                }
                                //广告延时，单位分钟
                                String advertDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(advertDelay)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(advertDelay) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (TextUtils.isEmpty(map.get("zol")) && AdConfig.vacation != 3) {
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else {
                                AdConfig.adDisable = responseDto.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = responseDto.getCloseAd() == 1;
                        }
                        showMain();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares loadCount with queryAdMethod, so the same three-attempt limit
                        // applies.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests one splash ad sized to the screen, with the express size in dp and the image size
     * in pixels; the request gives up after AD_TIME_OUT.
     */
    final void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);

        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this, height);

        //step2:创建TTAdNative对象，用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(AdConfig.getSplashCodeId())
                //模板广告需要设置expressViewWidth和expressViewHeight,单位为dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // With a null ad nothing is shown, and this callback starts no navigation.
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible only once an ad has rendered.
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Closing the ad, whatever the closeType, leads on to MainActivity.
                        goToMainActivity();
                    }
                });


            }

            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A load failure goes straight to MainActivity, and a render failure does the same
                // below.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);


    }

    /**
     * Starts MainActivity and closes this screen with no transition through the overridden finish.
     * If the splash container is still bound, it is emptied first, which drops any ad view.
     */
    final void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

}
