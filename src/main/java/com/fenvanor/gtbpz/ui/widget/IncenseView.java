/*
 * Draws an incense stick that the user lights by dragging a flame down onto its tip, shortens the
 * stick as it burns for a set time while puffs of smoke rise, and then shows a retry button. Burn
 * progress is computed from wall-clock time since burnStartMs, and the burn flags are mirrored in
 * Prefs so syncBurnState can restore them. A main-thread runnable repeating every 16 ms advances
 * the burn and the smoke and redraws. Two ValueAnimators bob the idle flame and snap it home after
 * a missed drag. Touch input is routed by state, and Listener reports ignition and burn end.
 */
package com.fenvanor.gtbpz.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.SkinRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Three states drive drawing and touch: idle (burning and burntOut both false, with dragging as a
 * sub-state), burning, and burntOut.
 */
public class IncenseView extends View {

    /**
     * onBurnFinished is raised from updateBurnProgress, so it can arrive from the frame loop or
     * from inside syncBurnState.
     */
    public interface Listener {
        void onIgnited();
        void onBurnFinished();
    }

    /**
     * The stick never drawn shorter than this fraction of its full length; with a full length of
     * 480 px the stub stays 28.8 px.
     */
    private static final float STUB_RATIO = 0.06f;
    /**
     * Checked before each spawn batch in updateSmokes and in burstSmokeFromTip.
     */
    private static final int MAX_SMOKE_PARTICLES = 72;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint btnBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint btnTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint btnStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF retryBtnRect = new RectF();

    /**
     * Bound to the main looper so frameLoop and the view state it touches share the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<Smoke> smokes = new ArrayList<>();

    private Drawable flameDrawable;
    private Drawable baseDrawable;
    private Drawable retryIconDrawable;

    private int stickColor = 0xFFF5F5F5;

    /**
     * Geometry fields are filled in onSizeChanged; flameY is the resting or dragged position, and
     * bounceOffset is added to it only when drawing.
     */
    private float cx;
    private float stickBottomY;
    private float stickFullTopY;
    private float stickWidth;
    private float flameX;
    private float flameHomeY;
    private float flameY;
    private float bounceOffset;
    private float dragStartY;
    private float dragStartFlameY;

    private boolean dragging;
    private boolean burning;
    private boolean burntOut;
    private boolean permanent;
    /**
     * Replaced by setDurationMinutes.
     */
    private long durationMs = 15 * 60 * 1000L;
    /**
     * Zero or less means no burn has started; updateBurnProgress and remainingMs both bail out on
     * it.
     */
    private long burnStartMs;
    private float burnProgress;
    private ValueAnimator bounceAnimator;
    private ValueAnimator snapAnimator;
    /**
     * Reset to zero so the first frame after lighting or restoring spawns smoke at once.
     */
    private long lastSmokeSpawnMs;

    private Listener listener;

    public IncenseView(Context context) {
        this(context, null);
    }

    public IncenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(0x44FFFFFF);
        tickPaint.setStrokeWidth(dp(1));

        stickPaint.setStyle(Paint.Style.FILL);
        stickPaint.setStrokeCap(Paint.Cap.ROUND);

        ashPaint.setStyle(Paint.Style.FILL);
        ashPaint.setStrokeCap(Paint.Cap.ROUND);

        smokePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(0x998B7355);
        textPaint.setTextSize(dp(18));
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.RIGHT);

        btnBgPaint.setStyle(Paint.Style.FILL);
        btnBgPaint.setColor(0xF2FFFCF6);
        btnStrokePaint.setStyle(Paint.Style.STROKE);
        btnStrokePaint.setStrokeWidth(dp(1));
        btnStrokePaint.setColor(0x66B8292A);
        btnTextPaint.setColor(0xFF6B4E2E);
        btnTextPaint.setTextSize(dp(14));
        btnTextPaint.setTextAlign(Paint.Align.LEFT);
        btnTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        flameDrawable = ContextCompat.getDrawable(context, R.drawable.ic_flame);
        baseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_incense_base);
        retryIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_incense_retry);
        setClickable(true);
    }

    public void setSkin(int skin) {
        stickColor = SkinRes.incenseStickColor(skin);
        invalidate();
    }

    /**
     * Zero selects permanent mode with a huge duration; other values are floored at ten minutes,
     * so 5 gives 600000 ms and 20 gives 1200000 ms. Nothing is recomputed or redrawn here; the new
     * duration is used on the next progress update.
     */
    public void setDurationMinutes(int minutes) {
        permanent = minutes == 0;
        durationMs = permanent ? Long.MAX_VALUE / 4 : Math.max(10 * 60 * 1000L, minutes * 60000L);
    }

    /**
     * Restores state from Prefs. If a burn is recorded, progress is rebuilt from elapsed wall
     * time; when that already exceeds the duration, updateBurnProgress marks it burnt out and
     * notifies the listener, and the branch below clears the burn again. A view already burnt out
     * and not burning keeps its retry state.
     */
    public void syncBurnState() {
        burning = Prefs.isIncenseBurning();
        burnStartMs = Prefs.getIncenseBurnStartMs();
        if (burning) {
            stopBounce();
            updateBurnProgress(System.currentTimeMillis());
            if (burntOut) {
                burning = false;
                burnProgress = 1f;
                Prefs.resetIncenseBurn();
            } else {
                lastSmokeSpawnMs = 0L;
            }
        } else if (!burntOut) {
            burnProgress = 0f;
            resetFlameHome();
            startBounce();
        }
        invalidate();
    }

    /**
     * Returns to the idle state from any state; the retry tap calls it.
     */
    public void resetIncense() {
        burning = false;
        burntOut = false;
        burnProgress = 0f;
        burnStartMs = 0L;
        smokes.clear();
        Prefs.resetIncenseBurn();
        resetFlameHome();
        startBounce();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop reposts itself each run; removeCallbacks on detach and the attached check
        // inside run both end it.
        handler.post(frameLoop);
        if (!burning && !burntOut) {
            startBounce();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frameLoop);
        // The snap goes first: cancelling it starts the bob from its end listener, and
        // stopBounce() then ends that too.
        stopSnap();
        stopBounce();
        super.onDetachedFromWindow();
    }

    /**
     * Layout is proportional: for h = 1000 the stick runs from y 180 to 660, a full length of 480.
     * The retry button sits 24 dp from the right and 28 dp from the bottom, the same corner where
     * the countdown text is anchored.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (w > 0 && h > 0) {
            cx = w * 0.5f;
            stickBottomY = h * 0.66f;
            stickFullTopY = h * 0.18f;
            stickWidth = dp(3.5f);
            float btnW = dp(132);
            float btnH = dp(40);
            retryBtnRect.set(w - dp(24) - btnW, h - dp(28) - btnH, w - dp(24), h - dp(28));
            resetFlameHome();
            if (!burning && !dragging) {
                flameY = flameHomeY;
            }
        }
    }

    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (!isAttachedToWindow()) {
                return;
            }
            long now = System.currentTimeMillis();
            // Smoke advances every frame, but new puffs appear only while burning.
            if (burning && !burntOut) {
                updateBurnProgress(now);
            }
            updateSmokes(now);
            invalidate();
            handler.postDelayed(this, 16);
        }
    };

    /**
     * Home is at 10% of the height, above the stick top at 18%. safeHeight supplies 600 dp before
     * layout, so a call made before measuring still yields a position.
     */
    private void resetFlameHome() {
        flameHomeY = safeHeight() * 0.10f;
        flameX = cx;
        if (!burning && !dragging) {
            flameY = flameHomeY;
        }
    }

    private float safeHeight() {
        return getHeight() > 0 ? getHeight() : dp(600);
    }

    /**
     * Progress is elapsed over duration: with 600000 ms and 150000 ms elapsed it is 0.25.
     * Permanent mode pins it at 0 so the stick never shortens. On reaching 1 the view turns burnt
     * out, clears Prefs and smoke and notifies once, since frameLoop stops calling here when
     * burning is false.
     */
    private void updateBurnProgress(long now) {
        if (burnStartMs <= 0L) {
            return;
        }
        if (permanent) {
            burnProgress = 0f;
            return;
        }
        float p = (float) (now - burnStartMs) / durationMs;
        burnProgress = Math.min(1f, Math.max(0f, p));
        if (burnProgress >= 1f) {
            burntOut = true;
            burning = false;
            burnProgress = 1f;
            Prefs.resetIncenseBurn();
            smokes.clear();
            if (listener != null) {
                listener.onBurnFinished();
            }
        }
    }

    /**
     * Returns -1 when permanent or unstarted, otherwise the time left clamped at zero.
     */
    private long remainingMs() {
        if (permanent || burnStartMs <= 0L) {
            return -1L;
        }
        return Math.max(0L, durationMs - (System.currentTimeMillis() - burnStartMs));
    }

    /**
     * Whole seconds, truncated: 125999 ms gives 125 s, shown as "02:05". Minutes are not folded
     * into hours, so 90 minutes shows "90:00".
     */
    private String formatCountdown(long ms) {
        long total = ms / 1000L;
        long m = total / 60L;
        long s = total % 60L;
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * Each frame is treated as a fixed 0.016 s step, whatever time really passed. With t =
     * age/life, the upward speed falls to 60% by the end, and x sways on a sine plus a steady
     * drift. The radius grows 0.12 dp per simulated second. Alpha is baseAlpha·(1−t)·(1−0.25t), so
     * at t = 0.5 it is 0.4375 of base. A puff is removed at t ≥ 1, below 0.02 alpha, or 280 dp
     * above the full stick top.
     */
    private void updateSmokes(long now) {
        if (burning && !burntOut && smokes.size() < MAX_SMOKE_PARTICLES) {
            emitSmokeParticles(now);
        }
        Iterator<Smoke> it = smokes.iterator();
        while (it.hasNext()) {
            Smoke s = it.next();
            s.age += 0.016f;
            float t = s.age / s.life;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float rise = s.rise * (1f - t * 0.4f);
            s.y -= rise * 0.016f;
            s.x += (float) Math.sin(s.age * s.waveFreq + s.phase) * s.waveAmp * 0.016f;
            s.x += s.drift * 0.016f;
            s.radius += dp(0.12f) * 0.016f;
            s.alpha = s.baseAlpha * (1f - t) * (1f - t * 0.25f);
            if (s.alpha < 0.02f || s.y < stickFullTopY - dp(280)) {
                it.remove();
            }
        }
    }

    /**
     * At most one batch per 55 ms; a batch is one puff plus a second with probability 0.55, about
     * 28 puffs a second.
     */
    private void emitSmokeParticles(long now) {
        if (now - lastSmokeSpawnMs < 55L) {
            return;
        }
        lastSmokeSpawnMs = now;
        spawnParticle();
        if (random.nextFloat() < 0.55f) {
            spawnParticle();
        }
    }

    /**
     * A puff starts at the current tip, within ±2.5 dp horizontally and ±1 dp vertically. It is
     * 5–9 dp in radius, 0.2–0.36 alpha, and lives 2.4–4.0 s. It rises 12–22 dp/s and has a random
     * sway phase in 0..2π.
     */
    private void spawnParticle() {
        float tip = currentStickTopY();
        Smoke s = new Smoke();
        s.x = cx + (random.nextFloat() - 0.5f) * dp(5);
        s.y = tip - dp(1) + random.nextFloat() * dp(2);
        s.radius = dp(5f + random.nextFloat() * 4f);
        s.baseAlpha = 0.2f + random.nextFloat() * 0.16f;
        s.alpha = s.baseAlpha;
        s.life = 2.4f + random.nextFloat() * 1.6f;
        s.rise = dp(12f + random.nextFloat() * 10f);
        s.drift = (random.nextFloat() - 0.5f) * dp(2.2f);
        s.age = 0f;
        s.phase = random.nextFloat() * 6.28f;
        s.waveFreq = 0.65f + random.nextFloat() * 0.55f;
        s.waveAmp = dp(5f + random.nextFloat() * 8f);
        smokes.add(s);
    }

    /**
     * Up to six puffs at once on ignition, stopping at the cap.
     */
    private void burstSmokeFromTip() {
        for (int i = 0; i < 6 && smokes.size() < MAX_SMOKE_PARTICLES; i++) {
            spawnParticle();
        }
    }

    /**
     * A burnt-out view reacts only to ACTION_UP inside the retry button, and a burning view
     * ignores input. Both still consume every event, so nothing reaches super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (burntOut) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && retryBtnRect.contains(event.getX(), event.getY())) {
                resetIncense();
            }
            return true;
        }
        if (burning) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the bob and any snap so the drag starts from flameY with no offset. The
                // parent is asked not to intercept, so a scrolling container cannot steal the
                // vertical drag.
                dragging = true;
                dragStartY = event.getY();
                dragStartFlameY = flameY;
                stopBounce();
                stopSnap();
                bounceOffset = 0f;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dy = event.getY() - dragStartY;
                    // The flame rests above the stick: it moves from a little above its home down
                    // to a little past the tip.
                    float topLimit = flameHomeY - dp(10);
                    float bottomLimit = currentStickTopY() + dp(8);
                    flameY = clamp(dragStartFlameY + dy, topLimit, bottomLimit);
                    // Horizontal movement is damped to 8%: a finger 100 px right of centre moves
                    // the flame 8 px.
                    flameX = cx + (event.getX() - cx) * 0.08f;
                    // Lighting happens mid-drag as soon as the flame is close enough, without
                    // waiting for release.
                    if (isFlameTouchingStick()) {
                        dragging = false;
                        ignite();
                        return true;
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (isFlameTouchingStick()) {
                        ignite();
                    } else {
                        snapFlameHome();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only vertical distance counts: the flame lights within 28 dp above or below the tip,
     * whatever its x.
     */
    private boolean isFlameTouchingStick() {
        float tip = currentStickTopY();
        return Math.abs(flameY - tip) <= dp(28);
    }

    /**
     * burning is set before stopSnap, so the snap's end listener sees it and does not restart the
     * bob. Prefs gets both the running burn and a recorded count. burnStartMs comes from the
     * current wall time, so progress can be rebuilt after the view is recreated.
     */
    private void ignite() {
        burning = true;
        burntOut = false;
        burnProgress = 0f;
        burnStartMs = System.currentTimeMillis();
        lastSmokeSpawnMs = 0L;
        Prefs.startIncenseBurn();
        stopSnap();
        stopBounce();
        burstSmokeFromTip();
        Prefs.recordIncenseBurn();
        if (listener != null) {
            listener.onIgnited();
        }
        invalidate();
    }

    /**
     * Animates flameY back to home over 260 ms and recentres x on every step.
     */
    private void snapFlameHome() {
        stopSnap();
        snapAnimator = ValueAnimator.ofFloat(flameY, flameHomeY);
        snapAnimator.setDuration(260);
        snapAnimator.addUpdateListener(a -> {
            flameY = (float) a.getAnimatedValue();
            flameX = cx;
            invalidate();
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the snap is cancelled. startBounce guards on dragging,
                // burning and burntOut, and ACTION_DOWN and ignite set those flags before calling
                // stopSnap, so a cancel there does not restart the bob.
                startBounce();
            }
        });
        snapAnimator.start();
    }

    /**
     * The animator sweeps 0→1 and back every 900 ms. The offset sin(tπ)·6 dp dips the flame 6 dp
     * lower at t = 0.5 and returns it to zero at each end.
     */
    private void startBounce() {
        if (burning || dragging || burntOut) {
            return;
        }
        stopBounce();
        bounceAnimator = ValueAnimator.ofFloat(0f, 1f);
        bounceAnimator.setDuration(900);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            bounceOffset = (float) (Math.sin(t * Math.PI) * dp(6));
            if (!dragging && !burning) {
                invalidate();
            }
        });
        bounceAnimator.start();
    }

    /**
     * Zeroing the offset keeps the flame drawn exactly at flameY afterwards.
     */
    private void stopBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        bounceOffset = 0f;
    }

    private void stopSnap() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
    }

    /**
     * Smoke is drawn over the stick. The flame appears only while idle, the countdown only while
     * burning, and the retry button only when burnt out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawStick(canvas);
        drawBase(canvas);
        drawSmokes(canvas);
        if (!burning && !burntOut) {
            drawFlame(canvas);
        }
        if (burning && !burntOut) {
            drawCountdown(canvas);
        }
        if (burntOut) {
            drawRetryButton(canvas);
        }
    }

    /**
     * Draws 48 ticks on a circle whose radius is 55% of the stick length, centred on the stick
     * midpoint, starting straight up. Every sixth tick (8 in all) is twice as long and brighter.
     */
    private void drawDial(Canvas canvas) {
        float rOuter = (stickBottomY - stickFullTopY) * 0.55f;
        float cy = (stickBottomY + stickFullTopY) * 0.5f;
        int n = 48;
        for (int i = 0; i < n; i++) {
            double a = -Math.PI / 2 + i * 2 * Math.PI / n;
            boolean major = i % 6 == 0;
            float len = major ? dp(8) : dp(4);
            float r0 = rOuter - len;
            float x0 = cx + (float) Math.cos(a) * r0;
            float y0 = cy + (float) Math.sin(a) * r0;
            float x1 = cx + (float) Math.cos(a) * rOuter;
            float y1 = cy + (float) Math.sin(a) * rOuter;
            tickPaint.setAlpha(major ? 80 : 40);
            canvas.drawLine(x0, y0, x1, y1, tickPaint);
        }
    }

    /**
     * The base is 120×72 dp, centred, with its top 18 dp below the stick bottom.
     */
    private void drawBase(Canvas canvas) {
        if (baseDrawable == null) {
            return;
        }
        int w = (int) dp(120);
        int h = (int) dp(72);
        int left = (int) (cx - w / 2f);
        int top = (int) (stickBottomY + dp(18));
        baseDrawable.setBounds(left, top, left + w, top + h);
        baseDrawable.draw(canvas);
    }

    /**
     * The stick is skipped once less than 2 dp would show. While burning or burnt, a wider 6 dp
     * ash band and a pale dot cover the tip.
     */
    private void drawStick(Canvas canvas) {
        float tip = currentStickTopY();
        float minLen = dp(2);
        if (tip >= stickBottomY - minLen) {
            return;
        }
        stickPaint.setColor(stickColor);
        stickPaint.setStrokeWidth(stickWidth);
        canvas.drawLine(cx, tip, cx, stickBottomY, stickPaint);
        if (burning || burntOut) {
            ashPaint.setColor(0xFFD0D0D0);
            ashPaint.setStrokeWidth(stickWidth + dp(0.8f));
            canvas.drawLine(cx, tip, cx, tip + dp(6), ashPaint);
            ashPaint.setColor(0x88FFFFFF);
            canvas.drawCircle(cx, tip, dp(2.2f), ashPaint);
        }
    }

    /**
     * Puffs under 8/255 alpha are skipped. The vertical stretch grows 8% per second of age. A
     * gradient centred on the translated origin is built per puff per frame and cleared after the
     * loop.
     */
    private void drawSmokes(Canvas canvas) {
        smokePaint.setStyle(Paint.Style.FILL);
        for (Smoke s : smokes) {
            int a = (int) (clamp(s.alpha, 0f, 1f) * 255f);
            if (a < 8) {
                continue;
            }
            float dissipate = 1f + s.age * 0.08f;
            canvas.save();
            canvas.translate(s.x, s.y);
            canvas.scale(1f, dissipate);
            smokePaint.setShader(new RadialGradient(
                    0, 0, s.radius,
                    new int[]{
                            Color.argb(a, 232, 232, 238),
                            Color.argb((int) (a * 0.45f), 220, 220, 228),
                            Color.argb(0, 210, 210, 218)
                    },
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP
            ));
            canvas.drawCircle(0, 0, s.radius, smokePaint);
            canvas.restore();
        }
        smokePaint.setShader(null);
    }

    /**
     * The flame is 28×36 dp, placed with three quarters of its height above the bounced y, so the
     * point where it touches sits low in the drawable.
     */
    private void drawFlame(Canvas canvas) {
        if (flameDrawable == null) {
            return;
        }
        float fy = flameY + bounceOffset;
        int w = (int) dp(28);
        int h = (int) dp(36);
        int left = (int) (flameX - w / 2f);
        int top = (int) (fy - h * 0.75f);
        flameDrawable.setBounds(left, top, left + w, top + h);
        flameDrawable.draw(canvas);
    }

    /**
     * Right-aligned at the bottom-right corner; permanent mode shows a fixed label instead of
     * time.
     */
    private void drawCountdown(Canvas canvas) {
        String text = permanent ? "永久" : formatCountdown(remainingMs());
        canvas.drawText(text, getWidth() - dp(24), getHeight() - dp(28), textPaint);
    }

    /**
     * Icon, gap and label are centred together as one group. The baseline is shifted by the ascent
     * and descent mean, so the text is vertically centred on the button.
     */
    private void drawRetryButton(Canvas canvas) {
        float rad = dp(20);
        canvas.drawRoundRect(retryBtnRect, rad, rad, btnBgPaint);
        canvas.drawRoundRect(retryBtnRect, rad, rad, btnStrokePaint);
        String label = getContext().getString(R.string.incense_retry);
        float iconSz = dp(18);
        float gap = dp(6);
        float textW = btnTextPaint.measureText(label);
        float contentW = iconSz + gap + textW;
        float left = retryBtnRect.centerX() - contentW / 2f;
        float ty = retryBtnRect.centerY() - (btnTextPaint.descent() + btnTextPaint.ascent()) / 2f;
        if (retryIconDrawable != null) {
            int il = (int) left;
            int it = (int) (retryBtnRect.centerY() - iconSz / 2f);
            retryIconDrawable.setBounds(il, it, (int) (il + iconSz), (int) (it + iconSz));
            retryIconDrawable.draw(canvas);
        }
        canvas.drawText(label, left + iconSz + gap, ty, btnTextPaint);
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * For a full length of 480: progress 0.5 leaves 240, so the tip is at 420. Progress 0.97
     * leaves 14.4, which is raised to the 28.8 stub, so the tip is at 631.2. Before layout both
     * ends are 0 and so is the result.
     */
    private float currentStickTopY() {
        float fullLen = stickBottomY - stickFullTopY;
        float remaining = (1f - burnProgress) * fullLen;
        float minLen = fullLen * STUB_RATIO;
        if (remaining < minLen) {
            remaining = minLen;
        }
        return stickBottomY - remaining;
    }

    /**
     * Positions and sizes are in pixels, speeds in pixels per second, and age and life in seconds
     * stepped by 0.016 each frame.
     */
    private static final class Smoke {
        float x;
        float y;
        float alpha;
        float baseAlpha;
        float radius;
        float life;
        float rise;
        float age;
        float phase;
        float drift;
        float waveFreq;
        float waveAmp;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
