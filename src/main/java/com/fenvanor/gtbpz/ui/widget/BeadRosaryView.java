/*
 * Custom view that draws nine beads on an ellipse and turns them one bead at a time with a short
 * animation. Vertical drags, read through the gesture detector, and stepBy both feed a signed
 * backlog of steps. runNextStep drains that backlog one unit at a time, calling the listener as
 * each step starts and moving scrollOffset by one bead spacing. onSizeChanged builds a table of
 * arc length against angle, so that onDraw can place beads at even distances along the curve and
 * paint them sorted by depth. Until the view has a size, onDraw draws nothing.
 */
package com.fenvanor.gtbpz.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeadRosaryView extends View {

    public interface Listener {
        /** 每转动一珠（单步 / 滑动累计阈值）调用一次 */
        void onBeadStep();
    }

    /**
     * BEAD_COUNT equals STEPS_PER_LOOP, so the step length equals the bead spacing and one step
     * moves each bead exactly into its neighbour's slot.
     */
    private static final int BEAD_COUNT = 9;
    private static final int STEPS_PER_LOOP = 9;
    /**
     * Fraction of the perimeter added to every bead position, shifting where the first bead sits
     * along the ellipse.
     */
    private static final float BASE_ARC_RATIO = 0.34f;
    /**
     * Number of chord segments approximating the ellipse; the tables hold one extra entry so index
     * ARC_SAMPLES closes the loop at a full turn.
     */
    private static final int ARC_SAMPLES = 512;

    private final Paint beadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private float cx, cy, rx, ry;
    /**
     * Rotation as an arc length in pixels. It is never wrapped here and may grow or go negative,
     * because sampleAtArc reduces it modulo the perimeter.
     */
    private float scrollOffset;
    /**
     * Vertical scroll distance gathered since the last down event and not yet turned into steps.
     */
    private float swipeAccum;

    private float totalArcLength;
    private float[] arcTable;
    private float[] arcCosTable;
    private float[] arcSinTable;

    private int beadColor = 0xFFD4B86A;
    private int beadHighlight = 0xFFFFF5D6;
    private int beadShadow = 0xFF9A7B55;

    private Bitmap beadBitmap;
    private int beadResId;

    private Listener listener;

    /**
     * Signed backlog of steps not yet animated; opposite inputs cancel, so +2 then -1 leaves one
     * forward step.
     */
    private int pendingSteps;
    /**
     * True while a step animation runs; runNextStep starts nothing else until onAnimationEnd
     * clears it.
     */
    private boolean stepping;
    private float animStartOffset;
    private float animEndOffset;
    private ValueAnimator stepAnimator;

    public BeadRosaryView(Context context) {
        this(context, null);
    }

    public BeadRosaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setStyle(Paint.Style.FILL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                swipeAccum = 0f;
                // Returning true here makes onTouchEvent consume the down event, so the view keeps
                // receiving the moves that drive onScroll.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null) return false;
                // distanceY is the previous position minus the current one, so dragging upward
                // adds to the total. Each full 40dp becomes one step and the remainder is kept;
                // for example, a 100dp upward drag queues two forward steps and leaves 20dp.
                swipeAccum += distanceY;
                float threshold = dp(40);
                while (swipeAccum >= threshold) {
                    enqueueStep(1);
                    swipeAccum -= threshold;
                }
                while (swipeAccum <= -threshold) {
                    enqueueStep(-1);
                    swipeAccum += threshold;
                }
                return true;
            }
        });
    }

    public void setBeadSkin(int resId) {
        // Decoding is skipped when the same resource is already loaded.
        if (resId == beadResId && beadBitmap != null) return;
        beadResId = resId;
        beadBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setBeadColors(int base, int highlight, int shadow) {
        beadColor = base;
        beadHighlight = highlight;
        beadShadow = shadow;
        invalidate();
    }

    public void stepBy(int delta) {
        enqueueStep(delta);
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    private void enqueueStep(int delta) {
        if (delta == 0) return;
        pendingSteps += delta;
        runNextStep();
    }

    private float stepArcLength() {
        // Before onSizeChanged has built the table there is no perimeter, so a fixed 24dp step is
        // used.
        if (totalArcLength <= 0f) return dp(24);
        return totalArcLength / STEPS_PER_LOOP;
    }

    private void runNextStep() {
        // A call made while stepping only leaves its work in pendingSteps, for onAnimationEnd to
        // pick up.
        if (stepping || pendingSteps == 0) return;
        int dir = pendingSteps > 0 ? 1 : -1;
        pendingSteps -= dir;

        float deltaArc = stepArcLength() * dir;
        // The step is measured from wherever the ring currently is.
        animStartOffset = scrollOffset;
        animEndOffset = animStartOffset + deltaArc;
        stepping = true;

        // The listener fires once per unit step, when its animation begins rather than when it
        // ends.
        if (listener != null) {
            listener.onBeadStep();
        }

        if (stepAnimator != null) {
            stepAnimator.cancel();
        }
        stepAnimator = ValueAnimator.ofFloat(0f, 1f);
        stepAnimator.setDuration(200);
        stepAnimator.setInterpolator(new DecelerateInterpolator());
        stepAnimator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            scrollOffset = animStartOffset + (animEndOffset - animStartOffset) * t;
            invalidate();
        });
        stepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact end value, then chains the next queued step, so queued steps
                // play one after another.
                scrollOffset = animEndOffset;
                stepping = false;
                invalidate();
                runNextStep();
            }
        });
        stepAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would give a degenerate ellipse, so the table is only built for a real size.
        if (w <= 0 || h <= 0) return;
        // Example: a 400 by 600 view gives a centre at (224, 318) with radii 68 and 156.
        cx = w * 0.56f;
        cy = h * 0.53f;
        rx = w * 0.17f;
        ry = h * 0.26f;
        buildArcTable();
    }

    private void buildArcTable() {
        arcTable = new float[ARC_SAMPLES + 1];
        arcCosTable = new float[ARC_SAMPLES + 1];
        arcSinTable = new float[ARC_SAMPLES + 1];
        float len = 0f;
        // Sampling starts at angle 0, the right-most point (rx, 0) relative to the centre. Each
        // entry adds the straight chord from the previous point, so arcTable never decreases and
        // ends near the ellipse perimeter.
        float prevX = rx;
        float prevY = 0f;
        arcTable[0] = 0f;
        arcCosTable[0] = 1f;
        arcSinTable[0] = 0f;
        for (int i = 1; i <= ARC_SAMPLES; i++) {
            float a = (float) (2.0 * Math.PI * i / ARC_SAMPLES);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            float x = rx * cos;
            float y = ry * sin;
            len += hypot(x - prevX, y - prevY);
            arcTable[i] = len;
            // Cosine and sine are kept per sample so sampleAtArc can rebuild a point without
            // trigonometric calls while drawing.
            arcCosTable[i] = cos;
            arcSinTable[i] = sin;
            prevX = x;
            prevY = y;
        }
        totalArcLength = len;
    }

    private void sampleAtArc(float arcLength, float[] out) {
        if (arcTable == null || totalArcLength <= 0f) {
            out[0] = cx;
            out[1] = cy;
            out[2] = 0f;
            return;
        }
        // Java's remainder keeps the dividend's sign, so a negative offset is shifted back into
        // the range from 0 to the perimeter.
        float pos = arcLength % totalArcLength;
        if (pos < 0) pos += totalArcLength;

        // The search ends with hi = lo + 1 and arcTable[lo] < pos <= arcTable[hi]; pos 0 lands on
        // lo 0, hi 1 with t 0.
        int lo = 0;
        int hi = ARC_SAMPLES;
        while (lo < hi - 1) {
            int mid = (lo + hi) / 2;
            if (arcTable[mid] < pos) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        float seg = arcTable[hi] - arcTable[lo];
        float t = seg > 0f ? (pos - arcTable[lo]) / seg : 0f;
        // Cosine and sine are blended linearly between the two neighbouring samples by the
        // fraction t.
        float cos = arcCosTable[lo] + (arcCosTable[hi] - arcCosTable[lo]) * t;
        float sin = arcSinTable[lo] + (arcSinTable[hi] - arcSinTable[lo]) * t;
        // Depth runs from 0 at the right-most point (cos 1) to 1 at the left-most (cos -1); beads
        // toward the right are nudged up to 6dp further right.
        float depth = (1f - cos) * 0.5f;
        float xOffset = dp(6);
        out[0] = cx + rx * cos + (1f - depth) * xOffset;
        out[1] = cy + ry * sin;
        out[2] = depth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (totalArcLength <= 0f) return;

        float spacing = totalArcLength / BEAD_COUNT;
        float baseOffset = totalArcLength * BASE_ARC_RATIO;
        float[] sample = new float[3];
        List<BeadDraw> draws = new ArrayList<>(BEAD_COUNT);

        for (int i = 0; i < BEAD_COUNT; i++) {
            float pos = baseOffset + i * spacing + scrollOffset;
            sampleAtArc(pos, sample);
            float px = sample[0];
            float py = sample[1];
            float depth = sample[2];
            float r = beadRadius(depth, spacing);
            // Opacity grows with depth, from 0.45 at depth 0 to 1 at depth 1.
            float alpha = 0.45f + 0.55f * depth;
            draws.add(new BeadDraw(px, py, r, alpha, depth));
        }

        // Ascending depth paints the highest-depth beads last, so they sit on top of the others.
        Collections.sort(draws, (a, b) -> Float.compare(a.depth, b.depth));
        for (BeadDraw d : draws) {
            drawBead(canvas, d.x, d.y, d.radius, d.alpha, d.depth);
        }
    }

    private static final class BeadDraw {
        final float x;
        final float y;
        final float radius;
        final float alpha;
        final float depth;

        BeadDraw(float x, float y, float radius, float alpha, float depth) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.alpha = alpha;
            this.depth = depth;
        }
    }

    private float beadRadius(float depth, float spacing) {
        // The radius is the smaller of 0.62 times the spacing and a 58dp cap scaled from 0.58 to 1
        // by depth. Example: at density 2 with spacing 80, the base is 49.6 and the depth-0 cap is
        // about 67.3, so the radius is 49.6.
        float base = spacing * 0.62f;
        float max = dp(58) * (0.58f + 0.42f * depth);
        return Math.min(base, max);
    }

    private void drawBead(Canvas canvas, float px, float py, float r, float alpha, float depth) {
        int alphaInt = Math.round(255 * alpha);

        // A decoded skin bitmap takes priority over the painted gradient.
        if (beadBitmap != null && !beadBitmap.isRecycled()) {
            beadPaint.setAlpha(alphaInt);
            RectF dst = new RectF(px - r, py - r, px + r, py + r);
            canvas.drawBitmap(beadBitmap, null, dst, beadPaint);
            // beadPaint is shared by every bead, so its alpha is restored after each bitmap draw.
            beadPaint.setAlpha(255);
        } else {
            // The light point sits up and to the left of the centre and moves further out as depth
            // grows.
            float lightX = px - r * (0.2f + depth * 0.1f);
            float lightY = py - r * (0.26f + depth * 0.08f);
            RadialGradient gradient = new RadialGradient(
                    lightX, lightY, r * 1.25f,
                    new int[]{
                            withAlpha(beadHighlight, alphaInt),
                            withAlpha(brighten(beadColor, 0.12f), alphaInt),
                            withAlpha(beadColor, alphaInt),
                            withAlpha(beadShadow, alphaInt)
                    },
                    new float[]{0f, 0.25f, 0.62f, 1f},
                    Shader.TileMode.CLAMP
            );
            beadPaint.setShader(gradient);
            canvas.drawCircle(px, py, r, beadPaint);
            // The shader is cleared so it does not stay on the shared beadPaint for the next bead.
            beadPaint.setShader(null);

            // Two glints are drawn: a larger one whose opacity rises with depth, and a faint small
            // one below and to the right.
            highlightPaint.setColor(withAlpha(0xEEFFFFFF, Math.round(alphaInt * (0.55f + 0.35f * depth))));
            canvas.drawCircle(px - r * 0.2f, py - r * 0.3f, r * 0.16f, highlightPaint);
            highlightPaint.setColor(withAlpha(0x55FFFFFF, Math.round(alphaInt * 0.4f)));
            canvas.drawCircle(px + r * 0.12f, py + r * 0.18f, r * 0.08f, highlightPaint);
        }
    }

    private static float hypot(float a, float b) {
        return (float) Math.sqrt(a * a + b * b);
    }

    private static int withAlpha(int color, int alpha) {
        // Replaces the alpha byte, with alpha expected in 0..255; for example,
        // withAlpha(0xFFD4B86A, 128) gives 0x80D4B86A.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Scales each RGB channel by 1 + amount and clamps at 255; the result has alpha 0, which
     * withAlpha then replaces. For 0xD4B86A and 0.12, channels 212, 184 and 106 become 237, 206
     * and 118.
     */
    private static int brighten(int color, float amount) {
        float f = 1f + amount;
        int r = Math.min(255, (int) (((color >> 16) & 0xFF) * f));
        int g = Math.min(255, (int) (((color >> 8) & 0xFF) * f));
        int b = Math.min(255, (int) ((color & 0xFF) * f));
        return (r << 16) | (g << 8) | b;
    }

    private float dp(float value) {
        // Returns unrounded pixels, the value times the display density.
        return value * getResources().getDisplayMetrics().density;
    }
}
