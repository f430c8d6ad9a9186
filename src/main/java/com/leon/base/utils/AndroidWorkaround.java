/*
 * Keeps a content view's height equal to the bottom edge of the window's visible frame. A global
 * layout listener recomputes the height on every layout pass and only writes when the value has
 * changed. The registered listener holds the instance, so the static entry point does not need to
 * keep a reference to it.
 */
package com.leon.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 有导航栏的设备上，让内容区高度随可见区域变化，避免被导航栏遮挡。
 */
public class AndroidWorkaround {

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a non-zero frame bottom always applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private AndroidWorkaround(View content) {
        mChildOfContent = content;
        // The layout params are captured once; if the view has none at this point, no resize ever
        // happens.
        frameLayoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Example: if the visible frame's bottom is 2200, the height becomes 2200 and a relayout
        // is requested. The next pass sees 2200 again and skips, which stops the listener from
        // requesting layouts in a loop.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious && frameLayoutParams != null) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 设备是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework does not define the resource, and that case
        // yields false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }
}
