/*
 * Drives the wooden-fish, beads and incense tabs with touch events dispatched to the activity
 * window, with the choreographer paused so frames follow vsync timing. Each test gets a freshly
 * launched home activity and its controller from launchTheApp. The tap, drag and touch helpers
 * turn fractions of a view's size into window coordinates, and shown finds a view in whichever tab
 * fragment is not hidden. Settings are written to Prefs and then the controller is paused and
 * resumed, because the tabs pick them up on resume; away ages the stored incense start the same
 * way.
 */
package com.fenvanor.gtbpz.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.setting.SettingActivity;
import com.fenvanor.gtbpz.ui.setting.ShaoXiangSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Jobs 4 to 6: the wooden-fish, beads and incense tabs inside MainActivity, driven by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest extends HomeHost {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launchTheApp() {
        // Frames come at vsync times, as on a device, instead of each one advancing the clock.
        ShadowChoreographer.setPaused(true);
        controller = AppHost.launchHome();
        main = controller.get();
        // Cleared so each settings intent checked later comes only from a tap in the test.
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void woodenFish() {
        tap(main.findViewById(R.id.ivCenter));
        assertEquals("今日功德 1", text(R.id.tvTodayCount));
        // One tap gives a count of 1, a blessing drawn from BLESS_TIANGUAN, and a 30 ms vibration.
        TextView bless = shown(R.id.tvBless);
        assertTrue(Prefs.BLESS_TIANGUAN.contains(bless.getText().toString()));
        // between the top bar and the fish
        assertTrue(top(bless) >= top(shown(R.id.flStage)));
        assertTrue(top(bless) + bless.getHeight() < top(main.findViewById(R.id.ivCenter)));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());

        tap(shown(R.id.tvReset));
        assertEquals("今日功德 0", text(R.id.tvTodayCount));
        tap(shown(R.id.ivSetting));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The fish tab opens settings with EXTRA_MODE 0, and the beads tab below uses 1.
        assertEquals(0, next.getIntExtra(SettingActivity.EXTRA_MODE, -1));

        // Back from the settings with a zodiac skin and auto knocking every 0.5 s.
        int fishTop = top(main.findViewById(R.id.ivCenter));
        Prefs.setSkin(3);
        Prefs.setAuto(true);
        Prefs.setIntervalMs(500);
        // With auto at 500 ms, knocks at about 0, 500 and 1000 ms give 3 within the 1200 ms run.
        controller.pause().resume();
        AppHost.run(1_200);
        assertEquals("今日功德 3", text(R.id.tvTodayCount));
        View fish = main.findViewById(R.id.ivCenter);
        assertTrue(top(fish) > fishTop);
        // 600 px is 300dp at the xhdpi density of 2. The zodiac skin also moves the fish lower and
        // shows the stage background.
        assertEquals(600, fish.getWidth());
        assertEquals(View.VISIBLE, shown(R.id.ivStageBg).getVisibility());
        View bless2 = shown(R.id.tvBless);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bless2.getLayoutParams()).gravity);
        assertTrue(top(bless2) + bless2.getHeight() < top(fish));
    }

    @Test
    public void beads() {
        tab(R.id.tab_beads);
        View rosary = shown(R.id.beadRosaryView);
        // Pulls the rosary upward by 100dp, converted to a fraction of its height, starting at 70%
        // down. The run ends with a count of 2.
        drag(rosary, 0.5f, 0.7f, 0.5f, 0.7f - 100 * density() / rosary.getHeight());
        AppHost.run(1_000);
        assertEquals("今日功德 2", text(R.id.tvTodayCount));
        assertTrue(Prefs.BLESS_TIANGUAN.contains(text(R.id.tvBless)));
        tap(shown(R.id.tvReset));
        assertEquals("今日功德 0", text(R.id.tvTodayCount));

        Prefs.setAuto(true);
        Prefs.setIntervalMs(300);
        controller.pause().resume();
        // Auto at 300 ms gives knocks at about 0, 300 and 600 ms, so 3 within 700 ms.
        AppHost.run(700);
        assertEquals("今日功德 3", text(R.id.tvTodayCount));
        tap(shown(R.id.ivSetting));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra(SettingActivity.EXTRA_MODE, -1));
    }

    @Test
    public void incense() {
        tab(R.id.tab_incense);
        View incense = shown(R.id.incenseView);
        // The flame rests at 10% of the height, above the stick's tip at 18%.
        drag(incense, 0.5f, 0.10f, 0.5f, 0.18f);
        assertTrue(Prefs.isIncenseBurning());
        assertEquals(1, Prefs.getTodayIncense());
        assertEquals(1, Prefs.getAllIncense());

        // The user leaves for 14, then 15 minutes (the wall clock is the host's, so the stored start moves back).
        away(14);
        assertTrue(Prefs.isIncenseBurning());
        // Together 15 minutes have passed: the burn is over by 15 minutes but not at 14.
        away(1);
        assertFalse(Prefs.isIncenseBurning());

        // 再上一炷香 sits in the bottom-right corner, 24dp and 28dp in, 132 x 40dp.
        float d = density();
        // The button's centre lies 24 + 66 = 90dp from the right and 28 + 20 = 48dp from the
        // bottom, turned into fractions of the view's size.
        tap(main, incense, 1 - 90 * d / incense.getWidth(), 1 - 48 * d / incense.getHeight());
        drag(incense, 0.5f, 0.10f, 0.5f, 0.18f);
        assertEquals(2, Prefs.getTodayIncense());
        assertEquals(2, Prefs.getAllIncense());
        tap(shown(R.id.ivSetting));
        assertEquals(ShaoXiangSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zodiacLayoutIsUndoneAndAutoRunsOnlyOnTheShownTab() {
        View fish = main.findViewById(R.id.ivCenter);
        // The default width and bless margin are captured before any skin change.
        int width = fish.getLayoutParams().width;
        TextView bless = main.findViewById(R.id.tvBless);
        int blessTop = ((FrameLayout.LayoutParams) bless.getLayoutParams()).topMargin;
        Prefs.setSkin(6);
        controller.pause().resume();
        // Going from skin 6 to skin 2 must restore the captured width, CENTER gravity and margin,
        // and hide the stage background.
        Prefs.setSkin(2);
        controller.pause().resume();
        assertEquals(width, fish.getLayoutParams().width);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) fish.getLayoutParams()).gravity);
        assertEquals(blessTop, ((FrameLayout.LayoutParams) bless.getLayoutParams()).topMargin);
        assertEquals(View.GONE, main.findViewById(R.id.ivStageBg).getVisibility());

        Prefs.setAuto(true);
        Prefs.setIntervalMs(500);
        controller.pause().resume();
        // 3 knocks on the fish tab at 500 ms within 1200 ms.
        AppHost.run(1_200);
        assertEquals(3, Prefs.getToday());
        // The beads tab takes over: one chain runs, never two.
        tab(R.id.tab_beads);
        AppHost.run(1_200);
        assertEquals(1, Prefs.getMode());
        // Only 3 more on the beads tab, not 6, so the fish chain stopped when its tab was hidden.
        // Mode becomes 1.
        assertEquals(6, Prefs.getToday());
        Prefs.setAuto(false);
        // With auto off, nothing more is counted.
        AppHost.run(1_000);
        assertEquals(6, Prefs.getToday());
    }

    private void away(int minutes) {
        controller.pause();
        // The long literal makes the multiply long. The paused tab rereads the moved start on
        // resume.
        Prefs.setIncenseBurnStartMs(Prefs.getIncenseBurnStartMs() - minutes * 60_000L);
        controller.resume();
    }

    private void tab(int item) {
        tap(main.findViewById(item));
        AppHost.run(100);
    }

    /**
     * 2.0 at the xhdpi qualifier used here.
     */
    private float density() {
        return main.getResources().getDisplayMetrics().density;
    }

    /** The view of this id in the tab that is showing. */
    private <T extends View> T shown(int id) {
        // Hidden tab fragments keep their views, so they are skipped. Throws AssertionError when
        // no visible tab holds the id.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no view " + id);
    }

    private String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    private static int top(View v) {
        // Window coordinates let views under different parents be compared.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    private void tap(View v) {
        // Goes through the inherited tap at the view's centre.
        tap(main, v, 0.5f, 0.5f);
    }

    /** A finger moving over the window from one point of the view to another (fractions of its size). */
    private void drag(View v, float fx, float fy, float tx, float ty) {
        // All events share one down time. Ten moves, 20 ms apart, step evenly; from 0.10 to 0.18
        // of the height, each step is 0.008.
        long down = SystemClock.uptimeMillis();
        int w = v.getWidth();
        int h = v.getHeight();
        touch(v, down, MotionEvent.ACTION_DOWN, fx * w, fy * h);
        for (int i = 1; i <= 10; i++) {
            AppHost.run(20);
            touch(v, down, MotionEvent.ACTION_MOVE, (fx + (tx - fx) * i / 10) * w, (fy + (ty - fy) * i / 10) * h);
        }
        touch(v, down, MotionEvent.ACTION_UP, tx * w, ty * h);
        // Lets work queued by the release run before the caller checks.
        AppHost.run(20);
    }

    private void touch(View v, long down, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Offsets by the view's window position because the event goes to the whole activity, not
        // the view. It is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        main.dispatchTouchEvent(event);
        event.recycle();
    }
}
