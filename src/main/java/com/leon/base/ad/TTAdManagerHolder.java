/*
 * Initializes the mediated ad SDK once per process and announces the result to the app as a
 * GromoreInitEvent on EventBus. init runs TTAdSdk.init with the app id from SPUtils, the given app
 * name and a privacy controller, then calls start, whose callback records success or failure.
 * Static flags shared by both paths decide what a later init call does, and postInitEventOnce
 * posts on the main thread so that at most one event goes out. get and isSdkReady let other code
 * reach the manager and check readiness.
 */
package com.leon.base.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.leon.base.base.BaseApp;
import com.leon.base.event.GromoreInitEvent;
import com.leon.base.utils.SPUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 单例，返回TTAdManager
 */

public class TTAdManagerHolder {

    private static final String TAG = "ad_log";

    /**
     * sInit marks that init and start were triggered, not that they succeeded; it is set before
     * start answers and never reset, so TTAdSdk.init runs at most once.
     */
    private static boolean sInit = false;
    private static boolean initSuccess = false;
    /** Set once start has called back; until then a later init call leaves the result to start. */
    private static boolean startAnswered = false;

    /**
     * Main-looper handler: every readyNotified check and event post runs on the main thread,
     * including the delayed success post.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside main-thread runnables, so two queued posts still produce a
     * single event.
     */
    private static boolean readyNotified = false;


    /**
     * Returns the SDK's manager directly; nothing here checks isSdkReady first.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }


    //初始化sdk
    public static void init(Context context, String gromoreAppName) {
        doInit(context, gromoreAppName);
    }


    //初始化穿山甲聚合sdk，已初始化时只补发一次初始化结果事件
    private static void doInit(Context context, String gromoreAppName) {
        if (!sInit) {
            // Cleared only on the first run, before start can queue any event.
            readyNotified = false;

            // An empty app id is only logged; init still goes ahead with it.
            if (TextUtils.isEmpty(SPUtils.getInstance(context).getGromoreAppId())) {
                Log.e(TAG, "gromoreAppId is null , TTAdSdk init error !");
            }

            // Turns off app install status collection in GlobalSetting before the ad SDK is
            // initialized.
            GlobalSetting.setEnableCollectAppInstallStatus(false);
            TTAdSdk.init(
                    context,
                    new TTAdConfig.Builder()
                            .appId(SPUtils.getInstance(context).getGromoreAppId())
                            .appName(gromoreAppName)
                            .customController(getTTCustomController())
                            .useMediation(true)
                            .debug(true)
                            .build());

            // Set before start so that a repeat init call while start is pending takes the else
            // branch instead of initializing again.
            sInit = true;

            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.d(TAG, "TTAdSdk 初始化成功 TTAdSdk.Callback success");
                    startAnswered = true;

                    initSuccess = true;

                    // 主线程延迟0.8秒再发事件，并做去重
                    MAIN_HANDLER.postDelayed(() -> {
                        // Only success is delayed 800 ms; failure queues at once. If init is
                        // called again 100 ms after success, isSdkReady is true and that call
                        // queues true first, so this delayed post is dropped by readyNotified.
                        postInitEventOnce(true);
                    }, 800);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.e(TAG, "TTAdSdk 初始化失败 TTAdSdk.Callback fail i " + code + " , s " + msg);

                    initSuccess = false;
                    // With startAnswered true and initSuccess false, a later init call queues
                    // false again, which is sent only if no event has gone out yet.
                    startAnswered = true;
                    // 主线程发事件，并做去重
                    postInitEventOnce(false);
                }
            });

        } else {
            // While start is still pending this sends nothing; start's own callback posts the
            // result.
            if (isSdkReady()) {
                // 已初始化 & 就绪 → 确保相关方能收到（也做一次去重避免重复 post）
                postInitEventOnce(true);
            } else if (startAnswered) {
                // 已触发过 init 但未就绪，按当前初始化结果发送
                postInitEventOnce(initSuccess);
            }
        }

    }


    private static void postInitEventOnce(boolean ok) {
        // The first runnable to run on the main queue posts the event and later ones return, so
        // the first queued result is the one delivered.
        MAIN_HANDLER.post(() -> {
            if (readyNotified) return; // 去重
            readyNotified = true;
            Log.d("ad_sdk_init", "post GromoreInitEvent success=" + ok);
            EventBus.getDefault().post(new GromoreInitEvent(ok));
        });
    }


    //创建TTAdConfig类
    private static TTAdConfig buildConfig(Context context, String gromoreAppName) {
        // Same app id, name, debug and mediation settings as the builder in doInit, but without
        // the custom controller.
        return new TTAdConfig.Builder()
                .appId(SPUtils.getInstance(context).getGromoreAppId())
                .appName(gromoreAppName)
                .debug(true)
                .useMediation(true)
                .build();
    }

    private static MediationConfigUserInfoForSegment getUserInfoForSegment() {
        // Fills a segment profile from literal values, including age 999 and two custom key/value
        // pairs.
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId("msdk-demo");
        userInfo.setGender("male");
        userInfo.setChannel("msdk-channel");
        userInfo.setSubChannel("msdk-sub-channel");
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk-demo-user-value-group");
        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("aaaa", "test111");
        customInfos.put("bbbb", "test222");
        userInfo.setCustomInfos(customInfos);
        return userInfo;
    }


    private static TTCustomController getTTCustomController() {

        // Built once per controller and returned by userPrivacyConfig, so the SDK gets the same
        // map each time it asks.
        final HashMap<String, Object> privacyConfig = new HashMap<>();
        privacyConfig.put("installUninstallListen", "0");
        privacyConfig.put("mcod", "0");

        // Each boolean capability callback of this controller returns false, while the MAC
        // address, OAID and Android ID getters defer to the superclass.
        return new TTCustomController() {
            //是否允许sdk获取位置信息
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            //mac地址，使用默认实现
            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            //是否允许sdk主动使用手机硬件参数，如：imei
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }


            //oaid，使用默认实现
            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            //是否让穿山甲获取sdcard状态
            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            //是否允许穿山甲获取AndroidId
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            //AndroidId，使用默认实现
            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }


            @Override
            public Map<String, Object> userPrivacyConfig() {
                // 返回自定义的隐私配置参数：installUninstallListen、mcod 均传"0"
                return privacyConfig;
            }

            //以下是聚合相关的隐私权限控制回调方法
            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // A new object per call that reads the recommend switch on each query, so a switch
                // change applies the next time the SDK asks; for a given switch value the two
                // answers are opposite.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        // 推荐开关关闭时限制个性化广告推荐
                        return !SPUtils.getInstance(BaseApp.app).getRecommendSwitch();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        // 是否允许程序化广告推荐
                        return SPUtils.getInstance(BaseApp.app).getRecommendSwitch();
                    }
                };
            }

            @Override
            public boolean alist() {
                // 返回false关闭app_list相关权限
                return false;
            }

            @Override
            public boolean isCanUseMessage() {
                return false;
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                // 是否可以使用录音权限
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                // 是否可以获取WiFi状态
                return false;
            }
        };
    }

    /**
     * True only after start reports success; false while start is pending, after a failure, or
     * before init.
     */
    public static boolean isSdkReady() {
        return sInit && initSuccess;
    }

}
