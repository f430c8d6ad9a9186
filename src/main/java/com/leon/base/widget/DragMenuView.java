/*
 * Floating button container that takes every touch away from its children. A DOWN records the
 * finger and view positions, MOVEs beyond the touch slop turn the gesture into a drag that moves
 * the view with the finger while keeping it inside its parent, and an UP that never became a drag
 * is reported as a click at raw screen coordinates. The caller works out which child was hit,
 * because children never receive events.
 */
package com.leon.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮。拦截子 view 的触摸，拖动时跟手移动（不出父布局），
 * 没拖动的点击以屏幕坐标回调 OnClickListener.onClick(x, y)，由调用方判断点中了哪个子 view。
 */
public class DragMenuView extends FrameLayout {

    /**
     * Distance in pixels, scaled for the device, that a finger must travel before the gesture
     * counts as a drag.
     */
    private final int touchSlop;
    /**
     * Start of the gesture: the raw finger position on screen and the view's x and y in its
     * parent.
     */
    private float downRawX, downRawY, downX, downY;
    private boolean isDrag;
    private OnClickListener onClickListener;

    public DragMenuView(Context context) {
        this(context, null);
    }

    public DragMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Overload that takes this class's own OnClickListener rather than View.OnClickListener, so
     * the click arrives with coordinates instead of a View.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event sends the whole gesture to onTouchEvent, so child views
        // never see a click.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the DOWN in raw screen coordinates, which stay valid
                // while the view itself moves.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once isDrag is set the slop check is skipped, so even small later movements keep
                // following the finger.
                if (!isDrag && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                isDrag = true;
                float x = downX + dx;
                float y = downY + dy;
                View parent = (View) getParent();
                if (parent != null) {
                    // Clamps x to the range 0 to parent width minus view width; for example, a
                    // 1080 px parent and a 200 px view turn an x of 950 into 880. If the view is
                    // wider than the parent, the upper bound is negative and max pins x to 0.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                }
                setX(x);
                setY(y);
                break;
            case MotionEvent.ACTION_UP:
                if (!isDrag && onClickListener != null) {
                    onClickListener.onClick((int) event.getRawX(), (int) event.getRawY());
                }
                break;
        }
        return true;
    }

    public interface OnClickListener {
        /**
         * @param currentX 点击处的屏幕横坐标
         * @param currentY 点击处的屏幕纵坐标
         */
        void onClick(int currentX, int currentY);
    }
}
