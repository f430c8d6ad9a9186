/*
 * Loads one splash ad into a caller-supplied FrameLayout, posts request, fill and show reports
 * through HttpUtils, and tells a single static listener when the ad flow ends. showAd records the
 * ad id and space type, posts the request report, builds a full-screen AdSlot, creates listeners
 * bound to the container, and starts the SDK load. On render success the ad view is attached and
 * the interaction listener is installed; it posts the show report with mediation ecpm data and
 * releases the mediation manager on close. Load failure, render failure and close each end with
 * onAdClose, and onDestory releases the mediation manager when the host is torn down.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.leon.base.listener.OnAdKaiPingSecondListener;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

/**
 * 第二次开屏广告的工具类
 */
public class AdKaiPingSecondUtils {
    private final String TAG = "ad_log";

    private static AdKaiPingSecondUtils utils;

    /**
     * Static and replaced on every getInstance call, so the latest caller receives onAdClose even
     * for a load an earlier caller started.
     */
    private static OnAdKaiPingSecondListener onAdKaiPingSecondListener;
    /**
     * Set only on render success, then read by the close callback and onDestory.
     */
    private CSJSplashAd mCsjSplashAd;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    /**
     * Both fields are copied from the latest showAd call and read when callbacks post their
     * reports, so a second showAd before the first ad's callbacks changes what those callbacks
     * report.
     */
    private int spaceType = 0;
    private String adId = "";

    /**
     * Stores the listener first and then returns the shared instance, so each call swaps the
     * listener even when the instance already exists.
     */
    public static AdKaiPingSecondUtils getInstance(OnAdKaiPingSecondListener onAdKaiPingSecondListener) {
        AdKaiPingSecondUtils.onAdKaiPingSecondListener = onAdKaiPingSecondListener;
        if (utils == null) {
            synchronized (AdKaiPingSecondUtils.class) {
                utils = new AdKaiPingSecondUtils();
            }
        }
        return utils;
    }

    /**
     * 展示广告.
     */
    public void showAd(final Context context, String kaiPingCodeId, int spaceType, final FrameLayout container) {
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder().setSplashPreLoad(true).build();

        adId = kaiPingCodeId;
        this.spaceType = spaceType;
        // Posted before the load starts, so the request is reported even when loading later fails.
        HttpUtils.getInstance().adRequestPost(context, adId, spaceType);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setMediationAdSlot(mediationAdSlot)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context), ScreenUtils.getScreenRealHeight(context))
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Must run before loadSplashAd, because it creates the mCSJSplashAdListener passed there;
        // each call builds fresh listeners that capture this container.
        initListeners(container);

        container.setVisibility(View.VISIBLE);
        // The third argument is the load timeout handed to the SDK.
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }

    private void initListeners(final FrameLayout container) {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            /**
             * 开屏广告渲染成功
             * @param csjSplashAd 广告实体类
             */
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                HttpUtils.getInstance().adBackPost(container.getContext(), adId, spaceType);
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashRenderSuccess ");
                mCsjSplashAd = csjSplashAd;
                // Show, click and close events for this ad go to the listener built in
                // initListeners.
                mCsjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = csjSplashAd.getSplashView();
                //展示广告闪屏广告
                Log.d("ad_kp", "width " + container.getWidth() + " , height " + container.getHeight());
                // The bottom navigation is hidden only when the container belongs to an Activity;
                // otherwise the view is attached without that step.
                if (container.getContext() instanceof Activity)
                    UIUtils.hideBottomUIMenu((Activity) container.getContext());
                UIUtils.attachSplashViewFullScreen(container, splashView);
                // Read straight after attaching and only logged; before a layout pass both can be
                // 0.
                int adHeight = splashView.getHeight();
                int adWidth = splashView.getWidth();
                Log.d("ad_kp", "adWidth " + adWidth + " , adHeight " + adHeight);
            }

            /**
             * 开屏广告加载成功
             */
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashLoadSuccess ");
            }

            /**
             * 开屏广告加载失败
             */
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogUtil.getInstance().e(TAG, "二次开屏广告 onSplashLoadFail " + csjAdError.getCode() + " , " + csjAdError.getMsg());
                // A load failure ends the flow with the same onAdClose as a normal close, so the
                // caller cannot tell the two apart.
                if (onAdKaiPingSecondListener != null)
                    onAdKaiPingSecondListener.onAdClose();
            }

            /**
             * 开屏广告渲染失败
             */
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogUtil.getInstance().e(TAG, "二次开屏广告 onSplashRenderFail, errCode: " + csjAdError.getCode() + " , " + csjAdError.getMsg());
                // Drops any partly attached view before reporting the close.
                container.removeAllViews();
                if (onAdKaiPingSecondListener != null)
                    onAdKaiPingSecondListener.onAdClose();
            }

        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashAdShow ");
                MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                // Defaults stay when there is no mediation manager or no ecpm info, and the show
                // report is posted anyway.
                String slotId = "";
                String ecpm = "";
                int sdkId = 0;
                if (mediationManager != null) {
                    MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
                    if (ecpmInfo != null) {
                        slotId = ecpmInfo.getSlotId();
                        sdkId = ecpmInfo.getReqBiddingType();
                        ecpm = ecpmInfo.getEcpm();
                    }
                }
                HttpUtils.getInstance().adShowPost(container.getContext(), adId, spaceType, slotId, sdkId, ecpm);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                LogUtil.getInstance().d(TAG, "二次开屏广告 onSplashAdClose ");

                // Destroys the manager of the stored ad from render success, not of the callback
                // argument.
                if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
                    mCsjSplashAd.getMediationManager().destroy();
                }

                if (onAdKaiPingSecondListener != null)
                    onAdKaiPingSecondListener.onAdClose();
            }
        };
    }

    /**
     * 需在Activity或Fragment 销毁时调用，避免内存泄露
     */
    public void onDestory() {
        // Does nothing when no ad has rendered yet.
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
}
