/*
 * End-to-end sound tests on MainActivity and the settings screen. A tap or swipe makes the app ask
 * AudioCacheManager for a sound by key. The first use downloads the sound from the StubServer into
 * a local file, and later uses play from that file. The tests read KnockSound's static SoundPool
 * by reflection, mark a file as decoded once it has been loaded, and then count the pool's
 * playbacks of that path and their rates. A failed download must show a toast and leave no file,
 * so that the next use tries again.
 */
package com.fenvanor.gtbpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvanor.gtbpz.ui.main.MainActivity;
import com.fenvanor.gtbpz.ui.setting.SettingActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** Jobs 4, 5, 7: the knock, bead and tone sounds, fetched from the stand-in server once and then played from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SoundTest extends AppTest {

    @Test
    public void knockPlaysWoodenFishAtChosenToneDownloadingItOnce() {
        MainActivity main = startMain();
        // At tone 10 the knock must play knock_muyu_b at rate 1.15.
        Prefs.setTone(10);
        File file = new File(AudioCacheManager.getLocalPath("knock_muyu_b"));
        // With no cached file, the first knock has to download it.
        assertFalse(file.exists());
        View stage = main.findViewById(R.id.flStage);
        stage.performClick();
        // The sound plays only after the pool reports it decoded, so the test waits for the
        // download and the load together.
        assertTrue(AppHost.until(() -> decoded(file), 10_000));
        assertEquals(1, plays(file).size());
        assertEquals(1.15f, plays(file).get(0).rate, 0.001f);
        TextView count = main.findViewById(R.id.tvTodayCount);
        // The today count shows 1 after one knock.
        assertEquals(main.getString(R.string.today_count, 1), count.getText().toString());

        // the second knock plays at once from the cache, with no new download
        file.setLastModified(1_000_000L);
        int toasts = ShadowToast.shownToastCount();
        stage.performClick();
        // This play is counted without running the looper, so a cache hit plays at once.
        assertEquals(2, plays(file).size());
        assertEquals(1_000_000L, file.lastModified());
        // No new toast, so no download-failure message appeared.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void beadStepPlaysChosenBeadSound() {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.tab_beads);
        // 300 ms of looper time lets the beads tab lay out before the swipe measures it.
        AppHost.run(300);
        Prefs.setTone(2);
        View rosary = main.findViewById(R.id.beadRosaryView);
        // one step per 40dp swiped up
        swipe(rosary, rosary.getWidth() / 2f, rosary.getHeight() * 0.7f, -50 * main.getResources().getDisplayMetrics().density);
        File bead = new File(AudioCacheManager.getLocalPath("knock_bead_03"));
        assertTrue(AppHost.until(() -> decoded(bead), 10_000));
        assertEquals(1, plays(bead).size());
        // Only the bead sound for the chosen tone is fetched; knock_bead_01 is never downloaded.
        assertFalse(new File(AudioCacheManager.getLocalPath("knock_bead_01")).exists());
        assertEquals(1, Prefs.getToday());
    }

    @Test
    public void toneChipPlaysItsSound() {
        MainActivity main = startMain();
        main.findViewById(R.id.ivSetting).performClick();
        Activity setting = AppHost.follow(main, 3_000);
        assertTrue(setting instanceof SettingActivity);
        ViewGroup grid = setting.findViewById(R.id.gridTone);
        // The grid holds one chip per tone, 10 in all. Chip index 2 selects tone 3.
        assertEquals(10, grid.getChildCount());
        TextView chip = (TextView) grid.getChildAt(2);
        chip.performClick();
        assertEquals(3, Prefs.getTone());
        // The chosen chip switches to the selected text color.
        assertEquals(0xFFB8922A, chip.getCurrentTextColor());
        File file = new File(AudioCacheManager.getLocalPath("knock_muyu_b"));
        assertTrue(AppHost.until(() -> decoded(file), 10_000));
        assertEquals(1, plays(file).size());
        // Tone 3 plays the wooden-fish sound at rate 0.94.
        assertEquals(0.94f, plays(file).get(0).rate, 0.001f);
    }

    @Test
    public void failedDownloadToastsAndIsRetriedNextUse() {
        MainActivity main = startMain();
        File file = new File(AudioCacheManager.getLocalPath("knock_muyu_b"));
        // a folder in the way of the download's temp file makes the download fail
        assertTrue(new File(file.getPath() + ".tmp").mkdirs());
        main.findViewById(R.id.flStage).performClick();
        String failed = main.getString(R.string.audio_download_failed);
        // The failure shows up only as a toast, so the test waits for that toast's text.
        assertTrue(AppHost.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertFalse(file.exists());
        assertTrue(plays(file).isEmpty());

        // The failed key is not remembered as failed: the next tap starts a new download, and this
        // time the sound arrives and plays once.
        main.findViewById(R.id.flStage).performClick();
        assertTrue(AppHost.until(() -> decoded(file), 10_000));
        assertEquals(1, plays(file).size());

        // a key the catalog lacks fails at once
        boolean[] result = new boolean[2];
        AudioCacheManager.ensureCached(main, "knock_none", new AudioCacheManager.Callback() {
            @Override
            public void onReady(String localPath) {
                result[0] = true;
            }

            @Override
            public void onFailed() {
                result[1] = true;
            }
        });
        // Both results are checked without running the looper, so an unknown key fails
        // synchronously.
        assertFalse(result[0]);
        assertTrue(result[1]);
    }

    private static MainActivity startMain() {
        // The activity is built directly, skipping the launch chain.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(300);
        return main;
    }

    /** The pool finishes decoding the file, as a device does a moment after load(); false until it is loaded. */
    private static boolean decoded(File file) {
        try {
            // notifyPathLoaded throws IllegalArgumentException for a path the pool has not loaded
            // yet; that case becomes false so until() keeps polling.
            shadowOf((SoundPool) ReflectionHelpers.getStaticField(KnockSound.class, "pool")).notifyPathLoaded(file.getAbsolutePath(), true);
            return true;
        } catch (IllegalArgumentException notLoadedYet) {
            return false;
        }
    }

    private static List<ShadowSoundPool.Playback> plays(File file) {
        SoundPool pool = ReflectionHelpers.getStaticField(KnockSound.class, "pool");
        return shadowOf(pool).getPathPlaybacks(file.getAbsolutePath());
    }

    private static void swipe(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // The swipe is a down event, a move halfway, a move to the end, and an up event, 50 ms
        // apart, so the view sees a real drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

}
