/*
 * Inflates a bound layout that holds a progress bar and a thumb icon, and on start() animates the
 * progress from 0 to 100 over eight seconds with a decelerating curve, moving the icon so it
 * tracks the filled part of the bar. The animator is the only shared state. start() cancels any
 * running animator before making a new one, so calling it twice restarts the bar and never leaves
 * two animators writing to it. Detaching from the window also cancels the animator, so no updates
 * reach a view that is gone.
 */
package com.leon.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.leon.base.databinding.WidgetSplashProgressbarBinding;

/**
 * 开屏页进度条：start() 后进度走到 100，图标跟着进度移动。
 */
public class SplashProgressBarView extends FrameLayout {

    private static final long DURATION = 8000;
    private final WidgetSplashProgressbarBinding binding;
    private ValueAnimator animator;

    public SplashProgressBarView(Context context) {
        this(context, null);
    }

    public SplashProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WidgetSplashProgressbarBinding.inflate(LayoutInflater.from(context), this, true);
        // The animator's range is also 0..100, so its value goes straight into setProgress with no
        // scaling.
        binding.progressBar.setMax(100);
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                binding.progressBar.setProgress(progress);
                // The icon can travel only the bar's width minus its own, so at 100 its right edge
                // meets the bar's right end instead of running past it.
                int track = binding.progressBar.getWidth() - binding.thumbIcon.getWidth();
                // First the icon's left edge is moved onto the bar's left edge, then it is pushed
                // along the track in proportion to progress. For example, with a 300 px bar, a 20
                // px icon and progress 50, the icon sits 140 px past the bar's left edge.
                binding.thumbIcon.setTranslationX(binding.progressBar.getLeft() - binding.thumbIcon.getLeft() + track * progress / 100f);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
