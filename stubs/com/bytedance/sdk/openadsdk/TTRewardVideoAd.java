/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A loaded reward video ad. */
public interface TTRewardVideoAd {

    /** Sets the listener of interaction events. */
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** Shows the ad over {@code activity}. */
    void showRewardVideoAd(Activity activity);

    /** Reward video events. */
    interface RewardAdInteractionListener {
        /** The ad closed. */
        void onAdClose();
    }
}
