/*
 * Loads a muted portrait full-screen interstitial video through the TTAdSdk ad manager and shows
 * it once its video is cached, posting request, back and show reports through HttpUtils. Either
 * showAD overload saves the media id and space type, sends the request report and starts a load
 * with freshly built listeners; the four-argument form also keeps a close listener, while the
 * three-argument form clears it. The cached callback stores the ad and shows it, onAdShow reports
 * ECPM data, and load errors or closes call onAdClose on the kept listener. destoryAd lets callers
 * free the stored ad's mediation resources outside the close path.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.utils.HttpUtils;

public class AdChaPingUtils {

    private final String TAG = "ad_log";
    private static AdChaPingUtils utils;
    private int spaceType;

    /**
     * Instance field read by onError and onAdClose; it holds one listener at a time, so each new
     * showAD replaces or clears it.
     */
    private OnAdChaPingListener onAdChaPingListener;

    /**
     * Lazily creates the single shared instance; its ad and listener fields are reused across
     * every showAD call.
     */
    public static AdChaPingUtils getInstance() {
        if (utils == null) {
            synchronized (AdChaPingUtils.class) {
                utils = new AdChaPingUtils();
            }
        }
        return utils;
    }

    private String mMediaId;

    public void showAD(final Activity activity, String mediaId, int spaceType) {
        // Cleared so a listener left from an earlier four-argument call is not told about this ad.
        onAdChaPingListener = null;
        this.mMediaId = mediaId;
        this.spaceType = spaceType;

        HttpUtils.getInstance().adRequestPost(activity, this.mMediaId, spaceType);

        loadInterstitialFullAd(activity);
    }

    public void showAD(final Activity activity, String mediaId, int spaceType, OnAdChaPingListener onAdChaPingListener) {
        this.mMediaId = mediaId;
        this.spaceType = spaceType;
        HttpUtils.getInstance().adRequestPost(activity, this.mMediaId, spaceType);
        // Assigned after the request report but before the load, so it is in place for every load
        // callback.
        this.onAdChaPingListener = onAdChaPingListener;
        loadInterstitialFullAd(activity);
    }

    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    private void loadInterstitialFullAd(final Activity activity) {
        //设置mediation相关信息
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).setBidNotify(true).build();
        //step1:创建TTAdNative对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setOrientation(1) //必填参数，期望视频的播放方向，1 为竖屏
                .setMediationAdSlot(mediationAdSlot)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Must run before the load, since it creates the listener passed on the next line.
        initListeners(activity);
        ttAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    private void showInterstitialFullAd(final Activity activity) {//show 加载完成之后调用
        // Reached from the cached callback; with no stored ad it only logs and returns.
        if (mTTFullScreenVideoAd == null) {
            Log.d(TAG, "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a\u6216\u7b49\u5f85\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u8c03\u7528show\u65b9\u6cd5");
            return;
        }
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity);

        // Posted right after the show request; the show report itself waits for onAdShow.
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
                // A failed load is reported as a close, before logging, so the caller continues as
                // if the ad had ended; the log adds the ad id and package name.
                if (onAdChaPingListener != null) {
                    onAdChaPingListener.onAdClose();
                }
                Log.e(TAG, "\u63d2\u5c4f\u5e7f\u544a onError code = " + code + " msg = " + message + " , ad_id: " + mMediaId + " , packageName " + activity.getPackageName());
            }

            //注意区分 onFullScreenVideoCached和onFullScreenVideoCached(FullScreenVideoAd ad)
            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onFullScreenVideoCached");
            }

            //视频资源缓存到本地后回调，此时直接展示
            //注意区分 onFullScreenVideoCached和onFullScreenVideoCached(FullScreenVideoAd ad)
            @Override
            public void onFullScreenVideoCached(final TTFullScreenVideoAd ad) {//缓存加载完毕之后回调。

                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onFullScreenVideoCached");
                mTTFullScreenVideoAd = ad;//将ad存下，拿到展示的时候用。
                // Display starts only once the video is cached locally, not in
                // onFullScreenVideoAdLoad.
                showInterstitialFullAd(activity);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onFullScreenVideoLoaded");
                // Only keeps the ad; showing waits for the cached callback.
                mTTFullScreenVideoAd = ad;
            }
        };

        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onAdShow");
                MediationBaseManager mediationManager = mTTFullScreenVideoAd.getMediationManager();
                // Defaults posted unchanged when there is no mediation manager or ECPM info:
                // slotId "", reqBiddingType 0, ecpm "".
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
                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "\u9996\u9875\u63d2\u56fe\u5e7f\u544a\u5173\u95ed");
                // Frees the closed ad's mediation resources before the listener is notified.
                if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
                    mTTFullScreenVideoAd.getMediationManager().destroy();
                }
                if (onAdChaPingListener != null) {
                    onAdChaPingListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                //非激励视频播放完成回调
                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                //非激励视频跳过回调
                Log.d(TAG, "\u63d2\u5c4f\u5e7f\u544a InterstitialFull onSkippedVideo");
            }

        };
    }

    /**
     * Frees the mediation resources of the most recently stored ad, if any; does nothing when no
     * ad has been loaded.
     */
    public void destoryAd() {
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }
    }

    /**
     * Callback fired when the ad closes or fails to load.
     */
    public interface OnAdChaPingListener {
        void onAdClose();
    }
}
