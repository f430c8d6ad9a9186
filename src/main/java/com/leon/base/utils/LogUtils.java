/*
 * Forwards debug and error messages to android.util.Log with the caller's tag, through one shared
 * instance that getInstance creates on first use.
 */
package com.leon.base.utils;

import android.util.Log;

public class LogUtils {
    private static LogUtils utils;

    public static LogUtils getInstance() {

        if (utils == null) {
            synchronized (LogUtils.class) {
                utils = new LogUtils();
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
