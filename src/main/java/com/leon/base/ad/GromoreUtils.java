/*
 * A lazily created singleton whose initGromore call only forwards the application and the app name
 * to TTAdManagerHolder.init.
 */
package com.leon.base.ad;

import android.app.Application;

/**
 * 广告聚合 SDK 初始化入口，结果由 TTAdManagerHolder 以 GromoreInitEvent 发出。
 */
public class GromoreUtils {
    private static GromoreUtils utils;

    public static GromoreUtils getInstance() {

        if (utils == null) {
            synchronized (GromoreUtils.class) {
                utils = new GromoreUtils();
            }
        }
        return utils;
    }

    public void initGromore(Application application, String appName) {
        TTAdManagerHolder.init(application, appName);
    }
}
