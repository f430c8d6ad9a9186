/*
 * Loads the first splash ad into a container, waiting briefly for the SDK to be ready, guarding
 * each attempt with a 10 s watchdog and retrying up to twice, and signals the outcome with
 * EventBus events. showAd resets retry state, posts the request report and hands off to
 * loadWhenSdkReady, which polls TTAdManagerHolder.isSdkReady before calling doLoadSplash.
 * doLoadSplash rebuilds the listeners, arms the watchdog and starts the SDK load. Load failures
 * retry after 2 s and watchdog expiries retry at once, both counting against one shared
 * retryCount; when it is used up a SplashAdCloseEvent is posted. cancelRetry sets isCancelled,
 * which stops pending polls and retries and makes a late render destroy its ad instead of showing
 * it.
 */
package com.leon.base.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.leon.base.event.SplashAdCloseEvent;
import com.leon.base.event.SplashAdRetryEvent;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.LogUtil;
import com.leon.base.utils.ScreenUtils;
import com.leon.base.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 首次开屏广告工具类（单例）
 */
public class AdKaiPingUtils {
    private final String TAG = "ad_log";

    private static AdKaiPingUtils utils;

    // 穿山甲SDK开屏广告及回调
    private CSJSplashAd mCsjSplashAd;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private int spaceType = 0;
    private String adId = "";

    // 广告加载失败或超时后的重试配置
    private Handler retryHandler;
    /**
     * Counts retries from both load failures and timeouts; reset only by showAd, so one showAd
     * allows at most three load attempts.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 2;
    private static final long RETRY_DELAY_MS = 2000L;

    /**
     * Kept so delayed retries can reload without the caller passing context and container again.
     */
    private Context retryContext;
    private FrameLayout retryContainer;
    /**
     * Set by cancelRetry and cleared only by showAd; checked by polling, retries, the watchdog and
     * render success.
     */
    private boolean isCancelled = false;

    // 启动页超时控制：使用 Handler + Runnable 控制 10 秒超时
    private Handler timeoutHandler;
    /**
     * Replaced on every startTimeout; cancelTimeout removes only the current one.
     */
    private Runnable timeoutRunnable;
    private static final long TIMEOUT_MS = 10_000L;

    // SDK 就绪等待：轮询，最多等 1.5 秒（5 × 300ms）
    private static final int SDK_WAIT_MS = 300;
    private static final int SDK_WAIT_MAX = 5;
    /**
     * Reset per showAd only; retries call doLoadSplash directly, so polling happens only before
     * the first attempt.
     */
    private int sdkWaitAttempt = 0;

    /**
     * 获取单例
     */
    public static AdKaiPingUtils getInstance() {
        if (utils == null) {
            synchronized (AdKaiPingUtils.class) {
                utils = new AdKaiPingUtils();
            }
        }
        return utils;
    }

    /**
     * 展示广告.
     */
    public void showAd(final Context context, String kaiPingCodeId, int spaceType, final FrameLayout container) {
        // Removes pending posts and the watchdog left by a previous showAd; isCancelled is then
        // set back to false below so this run can proceed.
        cancelRetry();
        retryCount = 0;
        sdkWaitAttempt = 0;
        isCancelled = false;
        retryContext = context;
        retryContainer = container;

        adId = kaiPingCodeId;
        this.spaceType = spaceType;
        // Reported once per showAd, not once per retry.
        HttpUtils.getInstance().adRequestPost(context, adId, spaceType);
        Log.d("ad_gromore", "启动页广告位id " + kaiPingCodeId + " sdkReady=" + TTAdManagerHolder.isSdkReady());

        // 4500 is the SDK load timeout for the first attempt; retries pass 6000.
        loadWhenSdkReady(context, container, 4500);
    }

    /**
     * SDK 未就绪时轮询等待（每 300ms 检查一次，最多 1.5 秒），
     * 仍未就绪则强行尝试拉取开屏广告
     */
    private void loadWhenSdkReady(final Context context, final FrameLayout container, final int timeout) {
        // Returning here ends the polling chain after cancellation.
        if (isCancelled || context == null || container == null) return;

        if (!TTAdManagerHolder.isSdkReady()) {
            // Example: attempts 1 to 5 each wait 300 ms, so after at most 1500 ms the sixth call
            // falls through and loads even though the SDK still reports not ready.
            if (sdkWaitAttempt < SDK_WAIT_MAX) {
                sdkWaitAttempt++;
                LogUtil.getInstance().d(TAG, "SDK 未就绪，延迟拉取开屏 attempt=" + sdkWaitAttempt);
                if (retryHandler == null)
                    retryHandler = new Handler(Looper.getMainLooper());
                // Shares retryHandler with the retry posts, so cancelRetry and render success also
                // drop a pending poll.
                retryHandler.postDelayed(() -> loadWhenSdkReady(context, container, timeout), SDK_WAIT_MS);
                return;
            }
            LogUtil.getInstance().e(TAG, "SDK 标记未就绪，仍尝试拉取开屏");
        }

        doLoadSplash(context, container, timeout);
    }

    private void doLoadSplash(Context context, FrameLayout container, int timeout) {
        // 开启 show_adn_load_error_detail，返回各广告源的加载错误详情
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setSplashPreLoad(true)
                .setExtraObject("show_adn_load_error_detail", true)
                .build();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setMediationAdSlot(mediationAdSlot)
                .setImageAcceptedSize(ScreenUtils.getInstance().getScreenWidth(context), ScreenUtils.getScreenRealHeight(context))
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Rebuilt on each attempt so the callbacks capture the current container.
        initListeners(container);

        container.setVisibility(View.VISIBLE);
        // Armed before the load, so the 10 s window covers loading, rendering and showing; it is
        // stopped on show, on close, and on the final load failure.
        startTimeout();
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, timeout);
    }

    private void startTimeout() {
        cancelTimeout();
        if (timeoutHandler == null)
            timeoutHandler = new Handler(Looper.getMainLooper());
        // Example: first expiry sets retryCount to 1 and reloads, the second sets it to 2 and
        // reloads, the third posts SplashAdCloseEvent.
        timeoutRunnable = () -> {
            LogUtil.getInstance().e(TAG, "开屏广告超时 " + (TIMEOUT_MS / 1000) + "s，尝试重试加载");
            if (!isCancelled && retryCount < MAX_RETRIES) {
                retryCount++;
                LogUtil.getInstance().d(TAG, "超时后重试，第 " + retryCount + " 次");
                EventBus.getDefault().post(new SplashAdRetryEvent());
                // Reloads immediately; doLoadSplash calls startTimeout, which replaces this
                // watchdog with a fresh 10 s one.
                retryLoad();
            } else {
                LogUtil.getInstance().e(TAG, "超时且重试次数用尽，走兜底");
                // Sets isCancelled, so a render that arrives later from an in-flight load destroys
                // its ad rather than attaching it.
                cancelRetry();
                EventBus.getDefault().post(new SplashAdCloseEvent());
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    private void cancelTimeout() {
        if (timeoutHandler != null && timeoutRunnable != null)
            timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    private void initListeners(final FrameLayout container) {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            /**
             * 开屏广告渲染成功
             * @param csjSplashAd 广告实体类
             */
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A render arriving after cancellation releases the ad's mediation manager and
                // leaves the container untouched.
                if (isCancelled) {
                    if (csjSplashAd.getMediationManager() != null) {
                        csjSplashAd.getMediationManager().destroy();
                    }
                    return;
                }
                // Drops any scheduled retry or poll so it cannot start another load over the ad
                // now being shown; the watchdog keeps running until the show callback.
                if (retryHandler != null)
                    retryHandler.removeCallbacksAndMessages(null);

                HttpUtils.getInstance().adBackPost(container.getContext(), adId, spaceType);
                LogUtil.getInstance().d(TAG, "开屏广告 onSplashRenderSuccess ");
                mCsjSplashAd = csjSplashAd;
                mCsjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = csjSplashAd.getSplashView();

                Log.d("ad_kp", "width " + container.getWidth() + " , height " + container.getHeight());
                if (container.getContext() instanceof Activity)
                    UIUtils.hideBottomUIMenu((Activity) container.getContext());
                UIUtils.attachSplashViewFullScreen(container, splashView);
                int adHeight = splashView.getHeight();
                int adWidth = splashView.getWidth();
                Log.d("ad_kp", "adWidth " + adWidth + " , adHeight " + adHeight);
            }

            /**
             * 开屏广告加载成功
             */
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                LogUtil.getInstance().d(TAG, "onSplashLoadSuccess ");
            }

            /**
             * 开屏广告加载失败
             */
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogUtil.getInstance().e(TAG, "开屏广告 onSplashLoadFail " + csjAdError.getCode() + " , " + csjAdError.getMsg());
                
                // Example: retryCount 0 becomes 1 and retryLoad runs 2000 ms later; the retry's
                // startTimeout then replaces the current watchdog.
                if (!isCancelled && retryCount < MAX_RETRIES) {
                    retryCount++;
                    LogUtil.getInstance().d(TAG, "开屏广告加载失败，准备第 " + retryCount + " 次重试，延迟 " + RETRY_DELAY_MS + "ms");
                    EventBus.getDefault().post(new SplashAdRetryEvent());
                    if (retryHandler == null)
                        retryHandler = new Handler(Looper.getMainLooper());
                    retryHandler.postDelayed(() -> retryLoad(), RETRY_DELAY_MS);
                } else {
                    // Reached when retries are used up or cancelRetry has run. The close event is
                    // posted in both cases, and the last attempt's timeout is stopped so it posts
                    // no second one.
                    cancelTimeout();
                    EventBus.getDefault().post(new SplashAdCloseEvent());
                }
            }

            /**
             * 开屏广告渲染失败
             */
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogUtil.getInstance().e(TAG, "开屏广告 onSplashRenderFail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                // Only clears the container: no retry or close event is posted here, so the
                // still-armed watchdog decides whether to retry or post the close event.
                container.removeAllViews();
            }

        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtil.getInstance().d(TAG, "开屏广告 onSplashAdShow ");
                // 广告真正展示，停止超时计时
                cancelTimeout();
                // Defaults stay when mediation data is missing, and the show report is posted
                // anyway.
                MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                String slotId = "";
                int sdkId = 0;
                String ecpm = "";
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
                LogUtil.getInstance().d(TAG, "开屏广告 onSplashAdClick");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                LogUtil.getInstance().d(TAG, "开屏广告 onSplashAdClose");
                // Stops the watchdog so it cannot start a retry after the ad has closed.
                cancelTimeout();
                if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
                    mCsjSplashAd.getMediationManager().destroy();
                }

                // 通过EventBus发送广告关闭事件
                EventBus.getDefault().post(new SplashAdCloseEvent());
            }
        };
    }

    private void retryLoad() {
        if (isCancelled || retryContext == null || retryContainer == null)
            return;
        // retryCount was already incremented, so after the first failure this logs attempt 2,
        // counting the first load as 1.
        LogUtil.getInstance().d(TAG, "retryLoad 开始第 " + (retryCount + 1) + " 次加载尝试");
        // Retries skip SDK-ready polling and use a 6000 load timeout.
        doLoadSplash(retryContext, retryContainer, 6000);
    }

    /**
     * Used by showAd to clear a previous run and by onDestory; once called, only a new showAd lets
     * loading continue.
     */
    public void cancelRetry() {
        isCancelled = true;
        cancelTimeout();
        if (retryHandler != null)
            retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 需在Activity或Fragment 销毁时调用，避免内存泄露
     */
    public void onDestory() {
        // Cancels first so no pending retry reloads after the host is destroyed.
        cancelRetry();
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
}
