// Stand-in for the Pangle/CSJ ad SDK's TTRewardVideoAd (not served): a placeholder reward video that reports shown, then completed, a valid reward and closed after a short play time.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    private static final long PLAY_MS = 3000L;

    private final MediationBaseManager mediationManager;
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        MediationAdSlot mediationAdSlot = adSlot.getMediationAdSlot();
        this.mediationManager = new MediationBaseManager(adSlot.getCodeId());
        this.rewardName = mediationAdSlot != null ? mediationAdSlot.getRewardName() : "";
        this.rewardAmount = mediationAdSlot != null ? mediationAdSlot.getRewardAmount() : 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdShow());
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            // The reward is always valid here, with code 0 and an empty message; the SDK checks it
            // and can report it invalid with an error code.
            listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }, PLAY_MS);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
