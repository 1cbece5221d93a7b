// Stand-in for the ad SDK's reward video: the real ad service is not part of this project.
// showRewardVideoAd plays the video through at once: shown, completed, reward verified, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

/**
 * The reward is always verified as true. Unlike the SDK, onVideoError, onSkippedVideo and
 * onAdVideoBarClick are never called, and with no listener set, showRewardVideoAd does nothing.
 */
public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private final Handler mainHandler;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot, Handler mainHandler) {
        this.adSlot = adSlot;
        this.mainHandler = mainHandler;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener played = listener;
        if (played == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                played.onAdShow();
                played.onVideoComplete();
                played.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                played.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
