/*
 * Loads one rewarded video ad per request, shows it as soon as the SDK reports it cached, and
 * tells the caller whether a valid reward was earned. incentiveAd stores the activity, slot id and
 * space type and posts a request report. loadRewardVideoAd then builds the slot, creates both
 * listeners and starts an async load. After the cached callback the ad is shown and a back report
 * is posted, and the interaction listener posts a show report with mediation eCPM data. The
 * caller's listener gets false on load error, or on close the reward validity recorded by
 * onRewardArrived.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.utils.HttpUtils;

public class IncentiveAdUtils {

    private static IncentiveAdUtils utils;

    /**
     * Builds a new instance on each call and stores it in utils, so separate requests do not share
     * listener, ad or reward state.
     */
    public static IncentiveAdUtils getInstance() {
        return utils = new IncentiveAdUtils();
    }

    private final String TAG = "incentive_ad";

    private Activity activity;
    private String mMediaId;
    private int spaceType;

    private TTRewardVideoAd mTTRewardVideoAd;

    //激励广告有效标志位
    private boolean isValid = false;

    //广告监听回调
    private OnIncentiveAdListener onIncentiveAdListener;

    public void incentiveAd(Activity activity, String mediaId, int spaceType, OnIncentiveAdListener onIncentiveAdListener) {
        // Reset per request so that a close with no onRewardArrived reports false rather than an
        // earlier request's result.
        isValid = false;
        this.activity = activity;
        mMediaId = mediaId;
        this.spaceType = spaceType;
        //上报请求
        HttpUtils.getInstance().adRequestPost(this.activity, mMediaId, spaceType);
        //监听回调
        this.onIncentiveAdListener = onIncentiveAdListener;
        Log.e(TAG, "广告位id " + mMediaId);
        // Loading starts only after every field is set, because the SDK callbacks read activity,
        // mMediaId, spaceType and onIncentiveAdListener.
        loadRewardVideoAd();
    }


    private void loadRewardVideoAd() {
        // Slot with orientation 1 and a fixed mediation reward of 100 named rewardName; whether
        // the reward counts comes back later through onRewardArrived.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId) //广告位id
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setRewardName("rewardName") //奖励的名称
                        .setRewardAmount(100)  //奖励的数量
                        .build())
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The listeners must exist before the load call, which passes mRewardVideoListener;
        // creating them here also replaces those from any earlier load.
        initListeners();
        //请求广告，调用激励视频广告异步请求接口
        ttAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }


    private void showRewardVideoAd() {
        // Guards against showing before an ad exists; here the method is reached only from
        // onRewardVideoCached, which sets the ad first.
        if (mTTRewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        //设置广告视频播放交互回调
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        //展示广告
        mTTRewardVideoAd.showRewardVideoAd(activity);

        //上报回传
        HttpUtils.getInstance().adBackPost(activity, mMediaId, spaceType);
    }

    /**
     * Both listeners are null until loadRewardVideoAd runs initListeners.
     */
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.i(TAG, "reward load fail: errCode: " + errCode + ", errMsg: " + errMsg);
                if (onIncentiveAdListener != null) {
                    // A failed load ends the request: the caller gets false and nothing is shown
                    // or reported as shown.
                    onIncentiveAdListener.onIncentiveAdClose(false);
                }
            }

            //视频广告素材加载到，不一定初始化完成
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "reward load success");
                // Stored but not shown, since the material may not be initialized yet; showing
                // waits for the cached callback.
                mTTRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // This overload receives the ready ad, replaces the one stored on load and shows
                // it at once.
                Log.i(TAG, "reward cached success 2");
                //视频广告加载并且初始化完成
                mTTRewardVideoAd = ad;
                //缓存完成后直接展示
                showRewardVideoAd();
            }
        };
        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "reward show");
                //上报展示数据
                int biddingType = 0;
                // Defaults used when there is no mediation manager or show eCPM: the show report
                // then carries bidding type 0 with an empty slot id and price.
                String slotId = "";
                String price = "";
                MediationBaseManager mediationManager = mTTRewardVideoAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        slotId = showEcpm.getSlotId();
                        biddingType = showEcpm.getReqBiddingType();
                        price = showEcpm.getEcpm();
                    }
                }
                HttpUtils.getInstance().adShowPost(activity, mMediaId, spaceType, slotId, biddingType, price);
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "reward click");
            }

            @Override
            public void onAdClose() {
                // Releases the mediation manager once the ad closes; the ad object itself stays in
                // mTTRewardVideoAd until the next load replaces it.
                if (mTTRewardVideoAd.getMediationManager() != null) {
                    mTTRewardVideoAd.getMediationManager().destroy();
                }
                Log.i(TAG, "reward close");
                if (onIncentiveAdListener != null) {
                    // isValid holds the last onRewardArrived value, or false when no reward
                    // arrived before close.
                    onIncentiveAdListener.onIncentiveAdClose(isValid);
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "reward onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                Log.i(TAG, "reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The only place isValid can become true; onRewardVerify is just logged and does
                // not change the result.
                isValid = isRewardValid;
                Log.e(TAG, "reward onRewardArrived 奖励是否有效 " + isRewardValid);
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "reward onSkippedVideo");
            }
        };
    }

}
