/*
 * Loads a portrait full-screen interstitial video through the TTAdSdk ad manager and shows it as
 * soon as its video is cached, posting request, back and show reports through HttpUtils. showAD
 * saves the media id and space type, sends the request report, builds the AdSlot and fresh
 * listeners, then starts the load. The cached callback stores the ad and shows it, and the
 * interaction listener reports ECPM data on display. Load errors and closes both end in onAdClose
 * on the static listener supplied to getInstance.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.listener.OnAdChaPingAppLooperListener;
import com.leon.base.utils.HttpUtils;

public class AdChaPingAppLooperUtils {

    private final String TAG = "app_looper_ad";
    private static AdChaPingAppLooperUtils utils;
    private int spaceType;

    /**
     * Static and replaced on every getInstance call, so the caller that fetched the instance last
     * receives onAdClose, even for an ad started by an earlier caller.
     */
    private static OnAdChaPingAppLooperListener onAdChaPingAppLooperListener;

    /**
     * The listener is stored before the null check, so it takes effect even when the single
     * instance already exists.
     */
    public static AdChaPingAppLooperUtils getInstance(OnAdChaPingAppLooperListener onAdChaPingAppLooperListener) {
        AdChaPingAppLooperUtils.onAdChaPingAppLooperListener = onAdChaPingAppLooperListener;
        if (utils == null) {
            synchronized (AdChaPingAppLooperUtils.class) {
                utils = new AdChaPingAppLooperUtils();
            }
        }
        return utils;
    }

    private String mMediaId;

    /**
     * The media id and space type go into fields because the asynchronous callbacks read them for
     * their reports; calling again before the ad closes overwrites them.
     */
    public void showAD(final Activity activity, String mediaId, int spaceType) {
        this.mMediaId = mediaId;
        this.spaceType = spaceType;

        HttpUtils.getInstance().adRequestPost(activity, this.mMediaId, spaceType);

        loadInterstitialFullAd(activity);
    }

    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    private void loadInterstitialFullAd(final Activity activity) {
        //step1:创建TTAdNative对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1) //必填参数，期望视频的播放方向，1 为竖屏
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Must run before the load: it creates mFullScreenVideoListener, which would otherwise be
        // null on the first load.
        initListeners(activity);
        ttAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    /**
     * Called from the cached callback; with no stored ad it only logs and returns.
     */
    private void showInterstitialFullAd(final Activity activity) {//show 加载完成之后调用
        if (mTTFullScreenVideoAd == null) {
            Log.d(TAG, "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a\u6216\u7b49\u5f85\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u8c03\u7528show\u65b9\u6cd5");
            return;
        }
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);

        // The back report is posted right after the show request, while the show report waits for
        // onAdShow.
        HttpUtils.getInstance().adBackPost(activity, mMediaId, spaceType);
    }

    /**
     * 加载插屏全屏广告监听
     */
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;

    /**
     * 插屏全屏广告展示监听
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    private void initListeners(final Activity activity) {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError code = " + code + " msg = " + message);
                // A load error is reported as a close, so the caller carries on as if the ad had
                // finished.
                if (onAdChaPingAppLooperListener != null) {
                    onAdChaPingAppLooperListener.onAdClose();
                }
            }

            //注意区分 onFullScreenVideoCached和onFullScreenVideoCached(FullScreenVideoAd ad)
            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
            }

            //视频资源缓存到本地后回调，此时直接展示
            //注意区分 onFullScreenVideoCached和onFullScreenVideoCached(FullScreenVideoAd ad)
            @Override
            public void onFullScreenVideoCached(final TTFullScreenVideoAd ad) {//缓存加载完毕之后回调。

                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ad;//将ad存下，拿到展示的时候用。
                // Showing happens here rather than in onFullScreenVideoAdLoad, so the video plays
                // only once its resources are cached locally.
                showInterstitialFullAd(activity);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
                // Only keeps the ad; nothing is shown until the cached callback arrives.
                mTTFullScreenVideoAd = ad;
            }
        };

        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d("home_ad", "InterstitialFull onAdShow");
                MediationBaseManager mediationManager = mTTFullScreenVideoAd.getMediationManager();
                // When the ad has no mediation manager or ECPM info, these defaults are posted
                // unchanged: slotId "", reqBiddingType 0, ecpm "".
                String slotId = "";
                int reqBiddingType = 0;
                String ecpm = "";
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    if (showEcpm != null) {
                        slotId = showEcpm.getSlotId();      //广告平台的代码位ID
                        reqBiddingType = showEcpm.getReqBiddingType();
                        ecpm = showEcpm.getEcpm();
                    }
                }
                HttpUtils.getInstance().adShowPost(activity, mMediaId, spaceType, slotId, reqBiddingType, ecpm);
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                //非激励视频广告的关闭回调：用户点击广告关闭的事件
                if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
                    // Frees the closed ad's mediation resources before the listener is notified.
                    mTTFullScreenVideoAd.getMediationManager().destroy();
                }
                Log.d(TAG, "\u5168\u5c40\u5fc3\u8df3\u5e7f\u544a\u5173\u95ed");
                if (onAdChaPingAppLooperListener != null) {
                    onAdChaPingAppLooperListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                //非激励视频播放完成回调
                Log.d(TAG, "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                //非激励视频跳过回调
                Log.d(TAG, "InterstitialFull onSkippedVideo");
            }

        };


    }

}
