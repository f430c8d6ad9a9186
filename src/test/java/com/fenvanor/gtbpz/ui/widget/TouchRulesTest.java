/*
 * Feeds synthetic touches straight to BeadRosaryView and IncenseView, measured and laid out at a
 * fixed W by H with no window, and checks the rosary's step count or the incense burn state kept
 * in Prefs. drag sends a down, up to ten evenly spaced moves 20 ms apart, and an up, all in view
 * coordinates. Only the glide test attaches a view to a real activity, so that it can detach it
 * during an animation. Prefs carries burn state and incense totals between drags in one test.
 */
package com.fenvanor.gtbpz.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The touch rules of the rosary and the incense stick: step thresholds, the ignite zone, the burn's end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TouchRulesTest {

    /**
     * 720 px is the 360dp width at xhdpi's density of 2.
     */
    private static final int W = 720;
    private static final int H = 1056; // 528dp: the tab's height at 360 x 640dp

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * 2 under the xhdpi qualifier, so 30 * dp is 60 px.
     */
    private final float dp = context.getResources().getDisplayMetrics().density;
    /**
     * Counted by the rosary's listener. Each test gets a fresh instance, so it starts at 0.
     */
    private int steps;

    @After
    public void tearDown() throws Exception {
        AppHost.endProcess();
    }

    @Test
    public void rosaryStepsOncePer40dp() {
        BeadRosaryView rosary = laidOut(new BeadRosaryView(context));
        rosary.setListener(() -> steps++);
        // 30dp is short of one 40dp step, so nothing counts. 100dp then counts two whole steps.
        drag(rosary, 800, 800 - 30 * dp);
        assertEquals(0, steps);
        drag(rosary, 800, 800 - 100 * dp);
        // Lets the rosary settle before the count is read.
        AppHost.run(500);
        assertEquals(2, steps);
        // A 45dp pull downward counts one more step, so either direction steps.
        drag(rosary, 500, 500 + 45 * dp);
        AppHost.run(500);
        assertEquals(3, steps);
    }

    @Test
    public void flameIgnitesOnlyNearTheTipAndOnce() {
        IncenseView incense = laidOut(new IncenseView(context));
        // Makes the view match Prefs, where nothing is burning, before any touch.
        incense.syncBurnState();
        // The flame rests at 10% of the height, 42dp above the tip (18%); it lights within 28dp.
        float home = H * 0.10f;
        // 10dp down ends 32dp from the tip, outside the 28dp zone, so the flame glides back unlit.
        drag(incense, home, home + 10 * dp);
        AppHost.run(400);
        assertFalse(Prefs.isIncenseBurning());
        // Moving up, away from the tip, never lights it, and the all-time total stays 0.
        drag(incense, home, home - 30 * dp);
        assertFalse(Prefs.isIncenseBurning());
        assertEquals(0, Prefs.getAllIncense());

        // 20dp down ends 22dp from the tip, inside the zone, so it lights.
        drag(incense, home, home + 20 * dp);
        assertTrue(Prefs.isIncenseBurning());
        // A second pull while burning counts nothing more: today's and the all-time totals both
        // stay 1.
        drag(incense, home, home + 40 * dp);
        assertEquals(1, Prefs.getTodayIncense());
        assertEquals(1, Prefs.getAllIncense());
    }

    @Test
    public void flameGlidingHomeStopsWithTheView() {
        // A real activity gives the view a window, so removing it runs its detach path.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IncenseView incense = new IncenseView(activity);
        activity.setContentView(incense);
        AppHost.run(100);
        // a short drag let go: the flame glides home, and the view goes before it is there
        float home = incense.getHeight() * 0.10f;
        long down = SystemClock.uptimeMillis();
        send(incense, down, MotionEvent.ACTION_DOWN, incense.getWidth() / 2f, home);
        send(incense, down, MotionEvent.ACTION_MOVE, incense.getWidth() / 2f, home + 10 * dp);
        send(incense, down, MotionEvent.ACTION_UP, incense.getWidth() / 2f, home + 10 * dp);
        ((ViewGroup) incense.getParent()).removeView(incense);
        assertNull(ReflectionHelpers.getField(incense, "bounceAnimator"));
    }

    @Test
    public void burnEndsAfterItsMinutesUnlessPermanentAndOnlyRetryRestarts() {
        IncenseView incense = laidOut(new IncenseView(context));
        long now = System.currentTimeMillis();
        Prefs.startIncenseBurn();
        // A burn started three hours ago still counts as burning when the duration is 0.
        Prefs.setIncenseBurnStartMs(now - 3 * 60 * 60_000L);
        incense.setDurationMinutes(0);
        incense.syncBurnState();
        assertTrue(Prefs.isIncenseBurning());

        incense.setDurationMinutes(Prefs.getIncenseMinutes());
        // With the stored minutes as the duration, a start 15 minutes back is ended by
        // syncBurnState.
        Prefs.setIncenseBurnStartMs(now - 15 * 60_000L);
        incense.syncBurnState();
        assertFalse(Prefs.isIncenseBurning());
        float home = H * 0.10f;
        // Once the burn has ended, pulling the flame does not relight it, and neither does a tap
        // at the centre of the same row.
        drag(incense, home, home + 30 * dp);
        drag(incense, H - 48 * dp, H - 48 * dp); // a tap left of 再上一炷香
        drag(incense, home, home + 30 * dp);
        assertFalse(Prefs.isIncenseBurning());
        // The same row near the right edge, 90dp from it, is the retry. Only after it does a pull
        // light a new stick, and that is the one stick counted in all.
        drag(incense, H - 48 * dp, H - 48 * dp, W - 90 * dp);
        drag(incense, home, home + 30 * dp);
        assertTrue(Prefs.isIncenseBurning());
        assertEquals(1, Prefs.getAllIncense());
    }

    /**
     * Exact measure specs fix the size at W by H without a parent, so positions made from H and dp
     * hit the same spots in every test.
     */
    private <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        return view;
    }

    private static void drag(View v, float fromY, float toY) {
        drag(v, fromY, toY, v.getWidth() / 2f);
    }

    /** A finger down at fromY, moving in 10 steps to toY and lifting (fromY == toY is a tap). */
    private static void drag(View v, float fromY, float toY, float x) {
        long down = SystemClock.uptimeMillis();
        send(v, down, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; fromY != toY && i <= 10; i++) {
            AppHost.run(20);
            send(v, down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10);
        }
        send(v, down, MotionEvent.ACTION_UP, x, toY);
        AppHost.run(20);
    }

    private static void send(View v, long down, int action, float x, float y) {
        // Coordinates stay view-local, because the event goes straight to the view and not through
        // a window.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }
}
