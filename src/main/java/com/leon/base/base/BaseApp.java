/*
 * Application class that gates third-party SDK setup on user consent and shows a splash ad when
 * the app returns from the background. onCreate only starts xUtils, resolves the base URL and
 * installs a started-activity counter. Ad, analytics, device-id and shield setup wait for callers
 * to invoke initGromore, initOAID and initGlobalShieldAfterConsent; the last two do their work at
 * most once. The counter flips isBackground, and foregroundAd picks the ad activity from stored
 * splash flags. Four ad and prompt activities register in single slots so finishAdActivity can
 * close them together.
 */
package com.leon.base.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.leon.base.activity.AppLooperAdActivity;
import com.leon.base.activity.MarketCommentActivity;
import com.leon.base.activity.MediationForegroundActivity;
import com.leon.base.activity.MediationForegroundSecondActivity;
import com.leon.base.ad.GromoreUtils;
import com.leon.base.ad.ks.KsSdkInitUtil;
import com.leon.base.event.MediationForegroundAdUnShowEvent;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.Const;
import com.leon.base.utils.NetworkChangeReceiver;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class BaseApp extends Application {
    public static BaseApp app;
    private boolean isInitOAID;
    private boolean isInitXUtils;
    private boolean isGlobalShieldInitialized;
    private AppLooperAdActivity appLooperAdActivity;
    private MarketCommentActivity marketCommentActivity;
    private MediationForegroundActivity mediationForegroundActivity;
    private MediationForegroundSecondActivity mediationForegroundSecondActivity;
    private boolean isUnShowBackAd;
    private int startedCount;
    private boolean isBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils starts here only when consent is already stored; otherwise a caller must invoke
        // initXUtils after the user agrees.
        if (SPUtils.getInstance(this).getUserAgree()) {
            initXUtils();
        }
        initBaseUrl();
        app = this;
        MultiDex.install(this);
        Log.d("base_app", "BaseApp init");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                //app从后台进入前台
                if (startedCount++ == 0 && isBackground) {
                    isBackground = false;
                    foregroundAd();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A stop caused by rotation or another configuration change leaves isBackground
                // false, so the recreated activity does not trigger a foreground ad.
                if (--startedCount == 0 && !activity.isChangingConfigurations()) isBackground = true;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * app从后台进入前台的开屏广告，开屏页、权限页返回及屏蔽时不展示
     */
    private void foregroundAd() {
        SPUtils spUtils = SPUtils.getInstance(this);
        // isUnShowBackAd is the flag controlled by setUnShowBackAd; any one of these four
        // conditions cancels the ad and the event alike.
        if (!spUtils.getSplashFinish() || spUtils.getPermissionToBack() || isUnShowBackAd || ShieldUtils.getInstance().getShieldCloseAd()) return;
        if (spUtils.getSplashAdShow()) {
            // NEW_TASK is required because an Application context, not an activity, starts these
            // screens.
            startActivity(new Intent(this, MediationForegroundActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (spUtils.getSplashSecondAdShow()) {
            startActivity(new Intent(this, MediationForegroundSecondActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // When neither splash ad is marked shown, subscribers get an event instead of an ad
            // screen.
            EventBus.getDefault().post(new MediationForegroundAdUnShowEvent());
        }
    }

    public void initXUtils() {
        // 请勿在BaseApp中调用过多其他初始化
        if (!isInitXUtils) {
            isInitXUtils = true;
            x.Ext.init(this);
        }
    }

    private void initBaseUrl() {
        // -Dgtbpz.base.url=http://127.0.0.1:PORT points the app at the stand-in server.
        String baseUrl = System.getProperty("gtbpz.base.url", getBaseUrl());
        // Null or whitespace-only values leave Const.BASE_URL as it was; with no property and no
        // override, it is reassigned to itself.
        if (baseUrl != null && !baseUrl.trim().isEmpty()) {
            Const.BASE_URL = baseUrl;
        }
    }

    protected String getBaseUrl() {
        return Const.BASE_URL;
    }

    public void initGromore(Application application, String csjAppId) {
        // Privacy settings are applied before the ad SDKs start, and this same step also
        // initializes the SDK from KsSdkInitUtil.
        applyAdPrivacySettings();
        GromoreUtils.getInstance().initGromore(application, csjAppId);
        // Analytics uses the stored app id and the channel name; this method has no run-once
        // guard, so each call repeats all three steps.
        UMConfigure.init(this, SPUtils.getInstance(application).getUmengAppId(), Utils.getInstance().getChannelName(application), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void initOAID() {
        if (!isInitOAID) {
            isInitOAID = true;
            Log.e("splash_aty", "App initOAID");
            DeviceIdentifier.register(this);
        }
    }

    public void initGlobalShieldAfterConsent() {
        // If consent is missing the flag stays false, so a later call after the user agrees can
        // still start the five shield checks.
        if (!isGlobalShieldInitialized && SPUtils.getInstance(this).getUserAgree()) {
            isGlobalShieldInitialized = true;
            ShieldUtils.getInstance().screenRecord(this);
            ShieldUtils.getInstance().appRunningRecordDetect(this);
            ShieldUtils.getInstance().simCard(this);
            ShieldUtils.getInstance().developerMode(this);
            ShieldUtils.getInstance().adbMode(this);
        }
    }

    public void applyAdPrivacySettings() {
        settingGdt();
    }

    private void settingGdt() {
        // Starts only if KsSdkInitUtil already holds a non-empty app id.
        KsSdkInitUtil.initKsAdSDK(this);
        //关闭应用安装状态采集
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // cell_id : true-允许获取  false-不允许获取
        // android_id : true-允许获取  false-不允许获取
        // mipaddr : true-允许获取  false-不允许获取
        // wipaddr : true-允许获取  false-不允许获取
        Map<String, Boolean> privacyInfoMap = new HashMap<>();
        // All four device-info keys are denied, as is the soate key below.
        privacyInfoMap.put("cell_id", false);
        privacyInfoMap.put("android_id", false);
        privacyInfoMap.put("mipaddr", false);
        privacyInfoMap.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(privacyInfoMap);

        // soate : true-允许获取  false-不允许获取
        Map<String, Boolean> convOptimizeInfo = new HashMap<>();
        convOptimizeInfo.put("soate", false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);

        //百度隐私权限均设置为false，个性化广告随推荐开关限制
        MobadsPermissionSettings.setPermissionReadDeviceID(false);
        MobadsPermissionSettings.setPermissionLocation(false);
        MobadsPermissionSettings.setPermissionStorage(false);
        MobadsPermissionSettings.setPermissionAppList(false);
        MobadsPermissionSettings.setPermissionRunningApp(false);
        MobadsPermissionSettings.setPermissionOAID(false);
        // Personalized ads are limited exactly when the stored recommend switch is off.
        MobadsPermissionSettings.setLimitPersonalAds(!SPUtils.getInstance(this).getRecommendSwitch());
        MobadsPermissionSettings.setPermissionAppUpdate(false);
        MobadsPermissionSettings.setPermissionDeviceInfo(false);
    }

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers a new receiver instance, and none is unregistered here, so repeated
        // calls deliver each change more than once.
        registerReceiver(new NetworkChangeReceiver(), filter);
    }



    /**
     * Finishes whichever tracked screens are set; the references stay until each activity calls
     * its matching remove method.
     */
    public void finishAdActivity() {
        if (appLooperAdActivity != null) {
            appLooperAdActivity.finish();
        }
        if (mediationForegroundActivity!=null){
            mediationForegroundActivity.finish();
        }
        if (marketCommentActivity!=null){
            marketCommentActivity.finish();
        }
        if (mediationForegroundSecondActivity!=null){
            mediationForegroundSecondActivity.finish();
        }
    }

    /**
     * Each screen type has one slot, so adding a second instance replaces the first, and only the
     * latest is finished.
     */
    public void addAppLooperAdActivity(AppLooperAdActivity appLooperAdActivity) {
        this.appLooperAdActivity = appLooperAdActivity;
    }

    public void addMarketCommentActivity(MarketCommentActivity marketCommentActivity) {
        this.marketCommentActivity = marketCommentActivity;
    }

    public void addMediationForegroundActivity(MediationForegroundActivity mediationForegroundActivity) {
        this.mediationForegroundActivity = mediationForegroundActivity;
    }

    public void addMediationForegroundSecondActivity(MediationForegroundSecondActivity mediationForegroundSecondActivity) {
        this.mediationForegroundSecondActivity = mediationForegroundSecondActivity;
    }
    public boolean getUnShowBackAd() {
        return isUnShowBackAd;
    }

    public void removeAppLooperAdActivity() {
        appLooperAdActivity=null;
    }

    public void removeMarketCommentActivity() {
        marketCommentActivity=null;
    }

    public void removeMediationForegroundActivity() {
        mediationForegroundActivity=null;
    }

    public void removeMediationForegroundSecondActivity() {
        mediationForegroundSecondActivity=null;
    }

    /**
     * True keeps foregroundAd from opening any ad screen until it is set back to false.
     */
    public void setUnShowBackAd(boolean unShowBackAd) {
        isUnShowBackAd = unShowBackAd;
    }
}
