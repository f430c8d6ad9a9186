/*
 * Loads a mediated splash ad through the TTAdSdk ad manager into a caller-supplied FrameLayout and
 * reports its request, render and show stages through HttpUtils. showAd saves the ad id and space
 * type, posts the request report, builds an AdSlot sized to the screen width and real height with
 * splash preload enabled, creates the listeners, makes the container visible and starts a load
 * limited to 3500 ms. A successful render attaches the splash view full screen and wires the
 * interaction listener, whose show callback posts ECPM data. Load failure, render failure and
 * close all end in onAdClose on the static listener given to getInstance.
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
import com.leon.base.listener.OnAdKaiPingExitAppListener;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

public class AdKaiPingExitAppUtils {

    private final String TAG = "ad_kai_ping_exit_utils";
    private static AdKaiPingExitAppUtils utils;
    private String adId;
    private int spaceType;

    /**
     * Static and replaced on every getInstance call, so the latest caller hears onAdClose even for
     * an ad started earlier.
     */
    private static OnAdKaiPingExitAppListener onAdKaiPingExitAppListener;

    /**
     * Sets the listener before the null check, so it changes even when the instance already
     * exists.
     */
    public static AdKaiPingExitAppUtils getInstance(OnAdKaiPingExitAppListener onAdKaiPingExitAppListener) {
        AdKaiPingExitAppUtils.onAdKaiPingExitAppListener = onAdKaiPingExitAppListener;
        if (utils == null) {
            synchronized (AdKaiPingExitAppUtils.class) {
                utils = new AdKaiPingExitAppUtils();
            }
        }
        return utils;
    }

    public void showAd(final Context context, String adId, int spaceType, final FrameLayout container) {
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder().setSplashPreLoad(true).build();
        this.adId = adId;
        this.spaceType = spaceType;
        // Sent before the load, so a request is recorded even when loading later fails.
        HttpUtils.getInstance().adRequestPost(context, this.adId, this.spaceType);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.adId)
                .setMediationAdSlot(mediationAdSlot)
                // 2个参数:宽度在前 高度在后
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context), ScreenUtils.getScreenRealHeight(context))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // Runs before the load, because the load call needs mCSJSplashAdListener, which this
        // creates.
        initListeners(container);

        // Shown before loading so the splash view attached on render success is visible; the
        // render-failure path empties the container but leaves it visible.
        container.setVisibility(View.VISIBLE);

        //加载开屏广告，超时时间 3500 毫秒
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }

    /**
     * 开屏广告加载监听
     */
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;

    private CSJSplashAd mCsjSplashAd;

    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private void initListeners(final FrameLayout container) {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Only logs; the view is attached after rendering succeeds.
                Log.d(TAG, "onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "onSplashLoadFail " + error.getCode() + " , " + error.getMsg());
                if (onAdKaiPingExitAppListener != null) {
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // The back report is posted at render success, before the view is attached.
                HttpUtils.getInstance().adBackPost(container.getContext(), adId, spaceType);
                Log.d(TAG, "onSplashRenderSuccess");
                // Stored for the close callback, which destroys its mediation manager; the ad is
                // stored before the interaction listener is attached on the next line.
                mCsjSplashAd = ad;
                ad.setSplashAdListener(mCSJSplashInteractionListener);
                //获取SplashView
                View splashView = ad.getSplashView();
                Log.d("ad_kp", "width " + container.getWidth() + " , height " + container.getHeight());
                //把SplashView 添加到ViewGroup中
                if (container.getContext() instanceof Activity) {
                    UIUtils.hideBottomUIMenu((Activity) container.getContext());
                }

                UIUtils.attachSplashViewFullScreen(container, splashView);

                // Read right after attaching and only logged.
                int adWidth = splashView.getWidth();
                int adHeight = splashView.getHeight();
                Log.d("ad_kp", "adWidth " + adWidth + " , adHeight " + adHeight);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.e(TAG, "onSplashRenderFail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // Clears any partial views so the container holds nothing before the caller is
                // told the ad closed.
                container.removeAllViews();
                if (onAdKaiPingExitAppListener != null) {
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.d(TAG, "onSplashAdShow");
                MediationBaseManager mediationManager = ad.getMediationManager();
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
                HttpUtils.getInstance().adShowPost(container.getContext(), adId, spaceType, slotId, reqBiddingType, ecpm);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Log.d(TAG, "onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                Log.d(TAG, "onSplashAdClose");
                // Frees the stored ad's mediation resources before the listener is notified.
                if (mCsjSplashAd.getMediationManager() != null) {
                    mCsjSplashAd.getMediationManager().destroy();
                }
                if (onAdKaiPingExitAppListener != null) {
                    onAdKaiPingExitAppListener.onAdClose();
                }
            }
        };
    }

}
