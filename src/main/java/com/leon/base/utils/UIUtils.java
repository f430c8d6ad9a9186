/*
 * Static helpers for an Activity's window: one hides the navigation and status bars for full
 * screen, and the other puts a splash ad view into a container so it fills it.
 */
package com.leon.base.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UIUtils {

    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // IMMERSIVE_STICKY makes bars that are swiped back in hide again on their own instead of
        // clearing these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 把开屏广告的 view 铺满放进容器，替换容器里原有的内容
     */
    public static void attachSplashViewFullScreen(FrameLayout container, View splashView) {
        if (splashView == null) {
            return;
        }
        // A view can have only one parent, so it is removed from any earlier parent first; addView
        // would otherwise throw.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Clearing the container first leaves the splash view as its only child.
        container.removeAllViews();
        container.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
