/*
 * Thin singleton that sends debug and error lines to Android's Log under a tag the caller
 * supplies; getInstance creates the one instance on its first call.
 */
package com.leon.base.utils;

import android.util.Log;

public class LogUtil {
    private static LogUtil utils;

    public static LogUtil getInstance() {

        if (utils == null) {
            synchronized (LogUtil.class) {
                utils = new LogUtil();
            }
        }
        return utils;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
