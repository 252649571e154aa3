package bian.sheng.san.ad;

import android.view.View;

import bian.sheng.san.base.BaseFragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the tabs whose actions sit behind a reward video: showVideoAd() ends in
 * fragmentAdClose() whether the ad shows, fails or is skipped.
 */
public abstract class AdFragment extends BaseFragment {

    private QMUITipDialog loadingDialog;

    /**
     * Shows a reward video unless ads are disabled or AdActivity.AdDelay has not passed since the
     * last one; the queued action runs in fragmentAdClose() afterwards.
     */
    protected void showVideoAd() {
        // The cooldown runs from when the last video closed: with AdDelay 60000, a call 30000 ms
        // after it skips the ad and runs the action at once. lastWatchVideo 0 lets the first call
        // load an ad.
        if (AdConfig.adDisable || System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            fragmentAdClose();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        TTAdManagerHolder.get().createAdNative(requireActivity()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load still runs the queued action, so the user is not held up by the
                // ad.
                fragmentAdClose();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(() -> {
                    // Stamped before the action runs, which starts the next AdDelay cooldown.
                    AdActivity.lastWatchVideo = System.currentTimeMillis();
                    fragmentAdClose();
                });
                // requireActivity() throws if the fragment has left its activity by the time the
                // ad has loaded.
                ad.showRewardVideoAd(requireActivity());
            }
        });
    }

    /**
     * Runs the action that was waiting for the ad.
     */
    protected void fragmentAdClose() {
    }

    protected void showLoading(String message) {
        // Any dialog still up is dismissed first, so only one loading dialog exists at a time.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows a failure tip that the given view takes away again after a moment.
     */
    protected void showErrorTip(View view, String message) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tipDialog.show();
        // 1500 ms later, through the view's message queue.
        view.postDelayed(tipDialog::dismiss, 1500);
    }
}
