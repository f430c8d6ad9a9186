/*
 * Drives the settings screens through touches dispatched from the window root of a launched home
 * activity, then checks that each choice lands in Prefs and is shown back in the tab. Each test
 * opens a tab's setting button with open, which taps it and follows the activity that the tap
 * starts from main. Then it works the chips, seek bars and text fields with tap, setProgress and
 * setText, and reads Prefs between steps. Pausing and resuming the controller makes the home tabs
 * show what the settings stored.
 */
package com.fenvanor.gtbpz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.main.HomeHost;
import com.fenvanor.gtbpz.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Jobs 7 and 8: the settings screens opened from the tabs, stored in Prefs and shown back in the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest extends HomeHost {

    /**
     * Kept so a test can pause and resume the home activity after a settings screen closes, which
     * brings the changed Prefs into the visible tab.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void launchTheApp() {
        // With the choreographer paused, frame callbacks run only as the test advances time, so
        // animations move only inside the AppHost.run steps.
        ShadowChoreographer.setPaused(true);
        controller = AppHost.launchHome();
        main = controller.get();
        // Empties the queue of started activities, so the first follow in open finds the settings
        // screen and not an activity started during launch.
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void fishAndBeadSettings() {
        Activity set = open(main.findViewById(R.id.ivSetting));
        assertEquals(View.VISIBLE, set.findViewById(R.id.llMuyuExtra).getVisibility());
        tap(set.findViewById(R.id.chipJingwen));
        // The scripture chip stores bless type 1, and the preview must show one of the
        // Prefs.BLESS_JINGWEN texts.
        assertEquals(1, Prefs.getBlessType());
        assertTrue(Prefs.BLESS_JINGWEN.contains(((TextView) set.findViewById(R.id.tvBlessPreview)).getText().toString()));
        tap(set.findViewById(R.id.chipCustom));
        EditText wish = set.findViewById(R.id.etBlessCustom);
        assertEquals("平安喜乐", wish.getText().toString());
        // The spaces around the wish are deliberate: the fish tab later shows it trimmed.
        wish.setText(" 功德无量 ");
        tap(((ViewGroup) set.findViewById(R.id.llSkins)).getChildAt(3));
        // Tone children are counted from 0 and tones from 1, so child 6 is stored as tone 7, as
        // checked after closing.
        tap(((ViewGroup) set.findViewById(R.id.gridTone)).getChildAt(6));
        tap(set.findViewById(R.id.chipAuto));
        assertTrue(Prefs.isAuto());
        tap(set.findViewById(R.id.chipManual));
        ((SeekBar) set.findViewById(R.id.seekInterval)).setProgress(1);
        // Progress 1 gives 200 ms, and progress 15 later gives 1500 ms, shown as the 1.5 second
        // label.
        assertEquals(200, Prefs.getIntervalMs());
        ((SeekBar) set.findViewById(R.id.seekInterval)).setProgress(15);
        assertEquals("间隔时长  1.5秒", ((TextView) set.findViewById(R.id.tvInterval)).getText().toString());
        ((SeekBar) set.findViewById(R.id.seekTimer)).setProgress(60);
        // Progress 60 on the timer bar is shown with the permanent label, 永久, and not as a count
        // of minutes.
        assertEquals("定时结束时间  永久", ((TextView) set.findViewById(R.id.tvTimer)).getText().toString());
        tap(set.findViewById(R.id.ivBack));
        assertTrue(set.isFinishing());
        // The interval still holds the last progress, 15, after the screen has closed.
        assertEquals(1500, Prefs.getIntervalMs());
        assertEquals(7, Prefs.getTone());
        // Reopened, the timer shows what was set.
        Activity again = open(main.findViewById(R.id.ivSetting));
        // Reopening reads the stored timer back into the seek bar and repeats the permanent label.
        assertEquals(60, ((SeekBar) again.findViewById(R.id.seekTimer)).getProgress());
        assertEquals("定时结束时间  永久", ((TextView) again.findViewById(R.id.tvTimer)).getText().toString());
        tap(again.findViewById(R.id.ivBack));

        // Back on the fish tab: the wish is the blessing.
        controller.pause().resume();
        // After resume, a tap on the centre shows the blessing, and with the custom type that is
        // the trimmed wish.
        tap(main.findViewById(R.id.ivCenter));
        assertEquals("功德无量", ((TextView) main.findViewById(R.id.tvBless)).getText().toString());

        // The beads tab passes mode 1: two tones (a stored 7 becomes 2), no timer, its own skin.
        tap(main.findViewById(R.id.tab_beads));
        // Set just before opening, so the beads screen must clamp it: mode 1 has only two tones,
        // and the stored 7 becomes 2.
        Prefs.setTone(7);
        Activity beads = open(shown(R.id.ivSetting));
        assertEquals(2, ((ViewGroup) beads.findViewById(R.id.gridTone)).getChildCount());
        assertEquals(2, Prefs.getTone());
        assertEquals(View.GONE, beads.findViewById(R.id.llMuyuExtra).getVisibility());
        // Skins are kept per mode: the beads screen stores 4, and switching Prefs back to mode 0
        // brings back the 3 picked on the fish screen.
        tap(((ViewGroup) beads.findViewById(R.id.llSkins)).getChildAt(4));
        assertEquals(4, Prefs.getSkin());
        Prefs.setMode(0);
        assertEquals(3, Prefs.getSkin());
    }

    @Test
    public void incenseSettings() {
        tap(main.findViewById(R.id.tab_incense));
        Activity set = open(shown(R.id.ivSetting));
        TextView minutes = set.findViewById(R.id.tvDuration);
        SeekBar seek = set.findViewById(R.id.seekDuration);
        // The default duration is 15 minutes at progress 5, and progress 0 reads 10 minutes.
        // Progress 50 stores 60 minutes, and 51, one past that, means permanent.
        assertEquals("15分钟", minutes.getText().toString());
        assertEquals(5, seek.getProgress());
        EditText wish = set.findViewById(R.id.etWish);
        assertEquals("平安喜乐", wish.getText().toString());
        wish.setText(" 家人安康 ");
        // The wish is stored trimmed as soon as it is typed, before the screen is closed.
        assertEquals("家人安康", Prefs.getWishText());
        seek.setProgress(0);
        assertEquals("10分钟", minutes.getText().toString());
        seek.setProgress(50);
        assertEquals(60, Prefs.getIncenseMinutes());
        seek.setProgress(51);
        assertEquals("永久", minutes.getText().toString());
        assertTrue(Prefs.isIncensePermanent());
        tap(((ViewGroup) set.findViewById(R.id.llIncenseSkins)).getChildAt(2));
        assertEquals(2, Prefs.getSkin());
        tap(set.findViewById(R.id.ivBack));
        assertTrue(set.isFinishing());

        // Reopened, it shows what is stored; back in the tab a lit stick burns for ever.
        Activity again = open(shown(R.id.ivSetting));
        assertEquals(51, ((SeekBar) again.findViewById(R.id.seekDuration)).getProgress());
        assertEquals("家人安康", ((EditText) again.findViewById(R.id.etWish)).getText().toString());
        // The resume makes the incense tab pick up the permanent duration before the stick is lit.
        controller.pause().resume();
        View incense = shown(R.id.incenseView);
        long down = SystemClock.uptimeMillis();
        float x = incense.getWidth() / 2f;
        // The flame rests at 10% of the view's height. A 30dp pull down ends 12dp from the tip,
        // which sits 42dp lower, and that is inside the 28dp zone that lights it.
        float home = incense.getHeight() * 0.10f;
        send(incense, down, MotionEvent.ACTION_DOWN, x, home);
        send(incense, down, MotionEvent.ACTION_MOVE, x, home + 30 * main.getResources().getDisplayMetrics().density);
        assertTrue(Prefs.isIncenseBurning());
        controller.pause();
        // Moves the start five hours back, far past any timed duration. Because the setting is
        // permanent, the resume must still find the stick burning.
        Prefs.setIncenseBurnStartMs(Prefs.getIncenseBurnStartMs() - 5 * 60 * 60_000L);
        controller.resume();
        assertTrue(Prefs.isIncenseBurning());
    }

    @Test
    public void settingModeComesFromTheExtraElseTheStoredMode() {
        Prefs.setMode(1);
        // With mode 1 stored, an extra of 7 gives the same two-tone grid as mode 1.
        Intent intent = new Intent(main, SettingActivity.class).putExtra(SettingActivity.EXTRA_MODE, 7);
        Activity set = AppHost.start(intent);
        assertEquals(2, ((ViewGroup) set.findViewById(R.id.gridTone)).getChildCount());
        // Without the extra, the stored mode 1 decides, so the fish-only extras are hidden.
        set = AppHost.start(new Intent(main, SettingActivity.class));
        assertEquals(View.GONE, set.findViewById(R.id.llMuyuExtra).getVisibility());
        // An extra of 0 gives the ten-tone grid and is also written back as the stored mode.
        set = AppHost.start(new Intent(main, SettingActivity.class).putExtra(SettingActivity.EXTRA_MODE, 0));
        assertEquals(10, ((ViewGroup) set.findViewById(R.id.gridTone)).getChildCount());
        assertEquals(0, Prefs.getMode());
    }

    /**
     * Taps the button, waits up to 1000 ms for the activity started from main, and then runs 100
     * ms more so the new screen can lay out.
     */
    private Activity open(View settingButton) {
        tap(settingButton);
        Activity next = AppHost.follow(main, 1_000);
        AppHost.run(100);
        return next;
    }

    /** The view of this id in the tab that is showing. */
    private <T extends View> T shown(int id) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no view " + id);
    }

    /**
     * Down and up share one down time at the view's centre, which makes a click. The 100 ms run
     * lets the posted click handling and any screen start take place.
     */
    private static void tap(View v) {
        long down = SystemClock.uptimeMillis();
        send(v, down, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        send(v, down, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        AppHost.run(100);
    }

    /** A touch at a point of the view, given to its window as a finger's would be. */
    private static void send(View v, long down, int action, float x, float y) {
        // The view's offset in the window turns its local point into window coordinates. The event
        // then goes to the root view, so parents can intercept it as they would a real finger.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        v.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }
}
