/*
 * Runs five device checks and routes every positive result through hit. A hit closes ads only when
 * the stored server shield switch is on. The first such hit sets a sticky flag and posts one
 * ShieldCloseAdEvent. The two recording checks also register long-lived listeners, once per
 * instance, so later recordings can still cause a hit. A hit that arrives while the switch is off
 * is not remembered, which is why detectShield is run again after the server config has been
 * stored.
 */
package com.leon.base.shield;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 屏蔽检测：录屏、应用运行被录制、无 SIM 卡、开发者模式、ADB 调试。
 * 某项命中且服务器屏蔽开关打开时关闭广告（shieldCloseAd），并发一次 ShieldCloseAdEvent。
 */
public class ShieldUtils {

    private static final String TAG = "app_shield";
    /**
     * The permission name is passed as a plain string to checkSelfPermission.
     */
    private static final String DETECT_SCREEN_RECORDING = "android.permission.DETECT_SCREEN_RECORDING";

    private static ShieldUtils utils;
    /**
     * Once this is true, nothing in this class sets it back to false, so ads stay closed for the
     * life of the instance. It is volatile so that readers on other threads see the change.
     */
    private volatile boolean shieldCloseAd;
    /**
     * These flags stop repeated detectShield calls from registering a second display listener or a
     * second recording callback.
     */
    private boolean screenRecordListening, appRunningRecordListening;

    public static ShieldUtils getInstance() {

        if (utils == null) {
            synchronized (ShieldUtils.class) {
                utils = new ShieldUtils();
            }
        }
        return utils;
    }

    /**
     * 是否已因屏蔽关闭广告
     */
    public boolean getShieldCloseAd() {
        return shieldCloseAd;
    }

    /**
     * 开屏链路拿到服务器配置后再检测一次
     */
    public void detectShield(Context context) {
        // Each check runs independently and only hit can change any state, so the order of these
        // calls does not change the outcome.
        screenRecord(context);
        appRunningRecordDetect(context);
        simCard(context);
        developerMode(context);
        adbMode(context);
    }

    /**
     * 录屏/投屏：存在额外的显示屏即视为在录屏，之后新增显示屏时也会命中
     */
    public void screenRecord(Context context) {
        // The application context is used because the listener registered below outlives the
        // caller.
        Context appContext = context.getApplicationContext();
        DisplayManager displayManager = (DisplayManager) appContext.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            return;
        }
        // The default display always counts as one, so any extra display, such as a cast or a
        // virtual display, makes the count greater than 1.
        if (displayManager.getDisplays().length > 1) {
            hit(appContext, "screenRecord");
        }
        // The listener is registered even when nothing was found, so a display added later still
        // causes a hit. Its callbacks run on the main looper.
        if (!screenRecordListening) {
            screenRecordListening = true;
            displayManager.registerDisplayListener(new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                    hit(appContext, "screenRecord");
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                @Override
                public void onDisplayChanged(int displayId) {
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * 应用运行时被录屏（Android 15 起，需 DETECT_SCREEN_RECORDING 权限）
     */
    public void appRunningRecordDetect(Context context) {
        Context appContext = context.getApplicationContext();
        // Returns early if the callback is already registered, if the API level is below 35, or if
        // the permission has not been granted.
        if (appRunningRecordListening || Build.VERSION.SDK_INT < 35
                || appContext.checkSelfPermission(DETECT_SCREEN_RECORDING) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        appRunningRecordListening = true;
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // addScreenRecordingCallback returns the recording state at the moment of registration.
        // The callback itself only reports later changes, so that initial state is checked
        // separately below.
        int state = windowManager.addScreenRecordingCallback(appContext.getMainExecutor(), recordingState -> {
            if (recordingState == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
                hit(appContext, "appRunningRecord");
            }
        });
        if (state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            hit(appContext, "appRunningRecord");
        }
    }

    /**
     * 没有 SIM 卡
     */
    public void simCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated the same as having no SIM, so devices without
        // telephony always count as a hit.
        if (telephonyManager == null || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            hit(context, "simCard");
        }
    }

    /**
     * 开发者模式已打开
     */
    public void developerMode(Context context) {
        // The default of 0 means that a missing setting counts as off.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0) {
            hit(context, "developerMode");
        }
    }

    /**
     * USB 调试已打开
     */
    public void adbMode(Context context) {
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0) {
            hit(context, "adbMode");
        }
    }

    /**
     * 检测命中：服务器屏蔽开关打开时关广告，只在第一次关闭时发事件
     */
    private void hit(Context context, String check) {
        // The switch is read again on every hit, so a value stored after an earlier call still
        // takes effect on the next one.
        boolean shieldSwitch = SPUtils.getInstance(context).getShieldSwitch();
        Log.e(TAG, check + " 命中，屏蔽开关 " + shieldSwitch);
        // Every hit is logged, but only the first hit that happens while the switch is on gets
        // past this point.
        if (!shieldSwitch || shieldCloseAd) {
            return;
        }
        shieldCloseAd = true;
        EventBus.getDefault().post(new ShieldCloseAdEvent());
    }
}
