// Stand-in for the Baidu ads SDK's MobadsPermissionSettings (not served): keeps the privacy switches it is given, does nothing else.
package com.baidu.mobads.sdk.api;

/**
 * These switches are only stored and nothing here reads them back, so setting them changes
 * nothing, unlike the Baidu SDK, which applies them to what it collects.
 */
public class MobadsPermissionSettings {
    private static boolean sReadDeviceID = true;
    private static boolean sLocation = true;
    private static boolean sStorage = true;
    private static boolean sAppList = true;
    private static boolean sRunningApp = true;
    private static boolean sOAID = true;
    private static boolean sLimitPersonalAds;
    private static boolean sAppUpdate = true;
    private static boolean sDeviceInfo = true;

    public static void setPermissionReadDeviceID(boolean allow) {
        sReadDeviceID = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        sLocation = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        sStorage = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        sAppList = allow;
    }

    public static void setPermissionRunningApp(boolean allow) {
        sRunningApp = allow;
    }

    public static void setPermissionOAID(boolean allow) {
        sOAID = allow;
    }

    public static void setLimitPersonalAds(boolean limit) {
        sLimitPersonalAds = limit;
    }

    public static void setPermissionAppUpdate(boolean allow) {
        sAppUpdate = allow;
    }

    public static void setPermissionDeviceInfo(boolean allow) {
        sDeviceInfo = allow;
    }
}
