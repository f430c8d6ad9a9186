/*
 * A draggable floating music control: the inner wrapper is moved inside this full-size container
 * through translationX/Y, and the position is stored in Prefs. Touches on the bubble or the panel
 * both go through handleDragTouch. A move beyond 4dp drags the wrapper, clamped to the container,
 * and saves the spot on release; a shorter touch toggles between the collapsed disc bubble and the
 * expanded button panel, keeping the right edge in place. updateState drives the disc rotation
 * animator, and the panel buttons forward to the MusicControlListener given to setControlListener.
 */
package com.fenvanor.gtbpz.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;

public class MusicFloatView extends FrameLayout {

    /**
     * Each button calls its method only while a listener is set; the close button also collapses
     * the panel before onStop.
     */
    public interface MusicControlListener {
        void onPrevious();
        void onPlayPause();
        void onNext();
        void onOpenList();
        void onStop();
    }

    /**
     * Size of the collapsed bubble; it serves as the active width when collapsed, as the active
     * height in every state, and for the default placement.
     */
    private static final float BUBBLE_SIZE_DP = 68f;

    private View floatWrap;
    private View bubble;
    private LinearLayout panel;
    private ImageView ivDisc;
    private ImageView ivPlayPause;

    /**
     * Null means no rotation exists; when non-null it may be running or paused, and startRotate
     * resumes it rather than building another.
     */
    private ObjectAnimator rotateAnimator;

    private MusicControlListener controlListener;

    /**
     * Raw screen coordinates are used because the view itself moves under the finger, so
     * view-local coordinates would shift during a drag.
     */
    private float downRawX;
    private float downRawY;
    private float downTransX;
    private float downTransY;
    private boolean dragging;
    /**
     * Source of truth for the open state; panel and bubble visibility are set from it in
     * setPanelOpen.
     */
    private boolean panelOpen;

    public MusicFloatView(Context context) {
        this(context, null);
    }

    public MusicFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 允许子 view 超出父容器绘制，避免被裁切
        setClipChildren(false);
        setClipToPadding(false);

        LayoutInflater.from(context).inflate(R.layout.layout_music_float, this, true);

        floatWrap = findViewById(R.id.musicFloatWrap);
        panel = findViewById(R.id.llMusicPanel);
        bubble = findViewById(R.id.flMusicBubble);
        ivDisc = findViewById(R.id.ivMusicDisc);
        ivPlayPause = findViewById(R.id.ivPlayPause);

        bubble.setOnTouchListener(this::onBubbleTouch);
        panel.setOnTouchListener(this::onPanelTouch);

        findViewById(R.id.ivPrev).setOnClickListener(v -> {
            if (controlListener != null) controlListener.onPrevious();
        });
        ivPlayPause.setOnClickListener(v -> {
            if (controlListener != null) controlListener.onPlayPause();
        });
        findViewById(R.id.ivNext).setOnClickListener(v -> {
            if (controlListener != null) controlListener.onNext();
        });
        findViewById(R.id.ivList).setOnClickListener(v -> {
            if (controlListener != null) controlListener.onOpenList();
        });
        findViewById(R.id.ivClose).setOnClickListener(v -> {
            setPanelOpen(false);
            if (controlListener != null) controlListener.onStop();
        });
    }

    /**
     * The play/pause icon is updated even when hidden; hiding also resets the disc angle to 0 and
     * collapses the panel.
     */
    public void updateState(boolean isPlaying, boolean visible) {
        ivPlayPause.setImageResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
        if (visible) {
            setPlaying(isPlaying);
        } else {
            stopRotate();
            setPanelOpen(false);
        }
    }

    public void setPanelOpen(boolean open) {
        // The early return avoids registering another pre-draw listener and saving the position
        // again for a no-op call.
        if (panelOpen == open) return;

        // 展开/收起前：记录当前“视觉右边缘 X”
        final float oldRight = floatWrap.getTranslationX() + getActiveWidth();

        panelOpen = open;
        panel.setVisibility(open ? VISIBLE : GONE);
        bubble.setVisibility(open ? GONE : VISIBLE);

        // 下一帧：根据新宽度校正 translationX，让“右边缘”尽量不跳
        floatWrap.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first, so the correction runs once per toggle.
                floatWrap.getViewTreeObserver().removeOnPreDrawListener(this);

                float newWidth = getActiveWidth();
                float maxX = Math.max(0f, getWidth() - newWidth);

                // 用旧右边缘反推新的 translationX
                float newTx = clamp(oldRight - newWidth, 0f, maxX);
                floatWrap.setTranslationX(newTx);

                // 保存位置
                Prefs.setMusicFloatPos(newTx, floatWrap.getTranslationY());

                return true;
            }
        });
    }

    /**
     * 收起面板
     */
    public void collapsePanel() {
        setPanelOpen(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Before layout there is no size to clamp against.
        if (w <= 0 || h <= 0 || floatWrap == null) return;

        float savedX = Prefs.getMusicFloatX();
        float savedY = Prefs.getMusicFloatY();
        // A negative stored value means no saved position; the default puts the bubble 16dp from
        // the right and 110dp above the bottom, e.g. x = 1080 - 204 - 48 = 828 at density 3.
        if (savedX >= 0 && savedY >= 0) {
            clampPosition(savedX, savedY);
        } else {
            float bubbleSize = dp(BUBBLE_SIZE_DP);
            clampPosition(w - bubbleSize - dp(16), h - bubbleSize - dp(110));
        }
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            startRotate();
        } else {
            pauseRotate();
        }
    }

    /**
     * A running animator is left alone and a paused one resumes; a new one starts from the current
     * angle mod 360 so the disc does not jump, and turns once per 12 seconds, linearly and
     * endlessly.
     */
    private void startRotate() {
        if (ivDisc == null) return;

        if (rotateAnimator != null) {
            if (rotateAnimator.isPaused()) rotateAnimator.resume();
            return;
        }

        float current = ivDisc.getRotation() % 360f;
        rotateAnimator = ObjectAnimator.ofFloat(ivDisc, View.ROTATION, current, current + 360f);
        rotateAnimator.setDuration(12000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * The animator is kept, so the next startRotate resumes from the same angle.
     */
    private void pauseRotate() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.pause();
        }
    }

    /**
     * Drops the animator and resets the angle, so the next start builds a fresh animator from 0.
     */
    public void stopRotate() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (ivDisc != null) ivDisc.setRotation(0f);
    }

    private boolean onBubbleTouch(View v, MotionEvent event) {
        return handleDragTouch(event);
    }

    private boolean onPanelTouch(View v, MotionEvent event) {
        // A down inside a visible child's bounds is declined, so the panel's listener does not
        // treat that gesture as a drag or toggle.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isTouchOnPanelButton(event)) {
            return false;
        }
        return handleDragTouch(event);
    }

    /**
     * Child bounds are in the panel's coordinates, the same space as getX/getY here; edges count
     * as inside.
     */
    private boolean isTouchOnPanelButton(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    private boolean handleDragTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTransX = floatWrap.getTranslationX();
                downTransY = floatWrap.getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // 移动超过阈值才算拖动，否则视为点击
                if (!dragging && (Math.abs(dx) > dp(4) || Math.abs(dy) > dp(4))) {
                    dragging = true;
                }
                if (dragging) {
                    // Each move recomputes from the down position plus the total delta, so
                    // clamping never accumulates error.
                    clampPosition(downTransX + dx, downTransY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag saves where it ended; any other release counts as a tap and flips the
                // panel.
                if (dragging) {
                    Prefs.setMusicFloatPos(floatWrap.getTranslationX(), floatWrap.getTranslationY());
                } else {
                    setPanelOpen(!panelOpen);
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * If the content is wider or taller than the container, max becomes 0 and the translation pins
     * to 0.
     */
    private void clampPosition(float x, float y) {
        float maxX = Math.max(0f, getWidth() - getActiveWidth());
        float maxY = Math.max(0f, getHeight() - getActiveHeight());
        floatWrap.setTranslationX(clamp(x, 0f, maxX));
        floatWrap.setTranslationY(clamp(y, 0f, maxY));
    }

    /**
     * Just after the panel becomes visible its width is still 0, so 220dp stands in until layout;
     * the pre-draw pass in setPanelOpen sees the real width.
     */
    private float getActiveWidth() {
        if (panelOpen && panel.getVisibility() == VISIBLE && panel.getWidth() > 0) {
            return panel.getWidth();
        }
        if (panelOpen && panel.getVisibility() == VISIBLE) {
            return dp(220);
        }
        return dp(BUBBLE_SIZE_DP);
    }

    private float getActiveHeight() {
        return dp(BUBBLE_SIZE_DP);
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Converts dp to pixels with the display density, e.g. 68dp at density 3 is 204px.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setControlListener(MusicControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }
}
