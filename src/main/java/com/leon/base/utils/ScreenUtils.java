/*
 * Reports screen size in pixels: the width comes from the resources' display metrics through the
 * singleton, and the full physical height, including system bars, comes from a static call that
 * needs no instance.
 */
package com.leon.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {
    private static ScreenUtils utils;

    public static ScreenUtils getInstance() {

        if (utils == null) {
            synchronized (ScreenUtils.class) {
                utils = new ScreenUtils();
            }
        }
        return utils;
    }

    /**
     * 屏幕宽度（px）
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕真实高度（px），含状态栏和导航栏
     */
    public static int getScreenRealHeight(Context context) {
        // getRealSize fills the point with the whole display, so point.y can be larger than
        // heights that leave out the status and navigation bars.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }
}
