/*
 * Schedules the rotating interstitial on the main thread. appLooperAd restarts the timer. Each
 * tick rereads the interval from SPUtils, tries to show the ad when the interval is positive, and
 * reposts itself, so the loop keeps running once started. getInstance also replaces the weak
 * reference to the activity that launches the ad, and showAppLooperAd starts AppLooperAdActivity
 * only when that activity is resumed and the ad switches allow it.
 */
package com.leon.base.ad;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.leon.base.activity.AppLooperAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.SPUtils;

import java.lang.ref.WeakReference;

/**
 * 应用轮循插屏：首页在前台时，每隔服务器配置的秒数打开一次 AppLooperAdActivity。
 */
public class AdAppLooperUtils {

    private static AdAppLooperUtils utils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the singleton does not keep a destroyed activity alive; every getInstance call
     * overwrites it.
     */
    private WeakReference<AppCompatActivity> activityRef;

    private final Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            int second = SPUtils.getInstance(BaseApp.app).getAppLooperAdSecond();
            if (second > 0) {
                showAppLooperAd();
            }
            // Math.max(1, second) keeps a zero or negative interval from polling without pause:
            // with second 0 the loop still checks once per second, while 30 gives 30000 ms.
            mainHandler.postDelayed(this, Math.max(1, second) * 1000L);
        }
    };

    public static AdAppLooperUtils getInstance(AppCompatActivity activity) {

        if (utils == null) {
            synchronized (AdAppLooperUtils.class) {
                utils = new AdAppLooperUtils();
            }
        }
        // Every call retargets the shared instance to the given activity, even when the instance
        // already existed.
        utils.activityRef = new WeakReference<>(activity);
        return utils;
    }

    public void appLooperAd() {
        // Removing the pending callback first means repeated calls restart the countdown rather
        // than stacking several loops.
        mainHandler.removeCallbacks(looperRunnable);
        int second = SPUtils.getInstance(BaseApp.app).getAppLooperAdSecond();
        mainHandler.postDelayed(looperRunnable, Math.max(1, second) * 1000L);
    }

    /**
     * 只在首页处于前台（其上没有广告页、会员页等）、轮循广告打开且未被屏蔽时展示。
     */
    private void showAppLooperAd() {
        SPUtils sp = SPUtils.getInstance(BaseApp.app);
        AppCompatActivity activity = activityRef == null ? null : activityRef.get();
        // The resumed state is required, so any page that pauses the tracked activity suppresses
        // this tick.
        if (activity == null || activity.isFinishing()
                || !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        if (!sp.getShowAppLooperAd() || !sp.getAppLooperAdShow() || ShieldUtils.getInstance().getShieldCloseAd()) {
            return;
        }
        Log.e("app_looper_ad", "################### 应用轮循插屏广告 ###################");
        activity.startActivity(new Intent(activity, AppLooperAdActivity.class));
    }
}
