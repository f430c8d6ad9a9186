/*
 * Checks the music feature end to end: the floating bubble and its control panel, and the dragged
 * bubble's stored position. It also covers the track list in both the popup and MusicListActivity,
 * dropping a cached file that cannot be played, and the storage permission flow with SDK_INT
 * forced to 28. Playback is read from ChanMusicPlayer's static state and its static MediaPlayer
 * taken by reflection, and downloads are seen as files at AudioCacheManager's local paths.
 * startMain launches MainActivity and runs queued work, and pickAndCheck holds the list assertions
 * shared by both list screens.
 */
package com.fenvanor.gtbpz.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.fenvanor.gtbpz.AudioCacheManager;
import com.fenvanor.gtbpz.ChanMusicPlayer;
import com.fenvanor.gtbpz.MusicRes;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Job 9: the music float, the list popup, MusicListActivity and the storage permission on old devices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicTest extends AppTest {

    private static final String CHANT_0 = MusicRes.nameAt(MusicRes.CAT_CHANT, 0);
    private static final String CHANT_1 = MusicRes.nameAt(MusicRes.CAT_CHANT, 1);
    /**
     * Index 2 of the heal list, whose cache file is checked below as music_heal_03.
     */
    private static final String HEAL_2 = MusicRes.nameAt(MusicRes.CAT_HEAL, 2);

    @Test
    public void floatPanelButtonsControlPlayback() {
        MainActivity main = startMain().get();
        tap(main.findViewById(R.id.flMusicBubble));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMusicPanel).getVisibility());

        main.findViewById(R.id.ivPlayPause).performClick();
        // Waits up to 10 s for the first chant track to play looping, with the pause icon shown.
        assertTrue(AppHost.until(ChanMusicPlayer::isPlaying, 10_000));
        assertEquals(CHANT_0, ChanMusicPlayer.getCurrentName());
        assertTrue(player().isLooping());
        assertIcon(main, R.drawable.ic_pause);

        main.findViewById(R.id.ivNext).performClick();
        assertTrue(AppHost.until(() -> CHANT_1.equals(ChanMusicPlayer.getCurrentName()) && ChanMusicPlayer.isPlaying(), 10_000));
        // the previous track is in the cache: it plays at once
        main.findViewById(R.id.ivPrev).performClick();
        assertEquals(CHANT_0, ChanMusicPlayer.getCurrentName());
        assertTrue(ChanMusicPlayer.isPlaying());

        main.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(ChanMusicPlayer.isPlaying());
        assertIcon(main, R.drawable.ic_play);
        main.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(ChanMusicPlayer.isPlaying());

        main.findViewById(R.id.ivList).performClick();
        assertTrue(popup().isShowing());
        main.onBackPressed();
        assertFalse(popup().isShowing());

        // Closing drops the active track and hides the panel.
        main.findViewById(R.id.ivClose).performClick();
        assertFalse(ChanMusicPlayer.hasActiveTrack());
        assertEquals(View.GONE, main.findViewById(R.id.llMusicPanel).getVisibility());
    }

    @Test
    public void draggedFloatKeepsItsPlaceAfterRelaunch() {
        ActivityController<MainActivity> first = startMain();
        View wrap = first.get().findViewById(R.id.musicFloatWrap);
        float x = wrap.getTranslationX();
        float y = wrap.getTranslationY();
        // Before dragging, the wrap starts with both translations above 200.
        assertTrue(x > 200 && y > 200);
        View bubble = first.get().findViewById(R.id.flMusicBubble);
        long t = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Event coordinates are relative to the bubble: moving from (10, 10) to (-90, -190) is a
        // delta of -100 and -200, which the translation must follow.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, -90, -190, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, -90, -190, 0));
        assertEquals(x - 100, wrap.getTranslationX(), 0.5f);
        assertEquals(y - 200, wrap.getTranslationY(), 0.5f);
        // A drag must not open the panel as a tap would.
        assertFalse(first.get().findViewById(R.id.llMusicPanel).getVisibility() == View.VISIBLE);
        first.pause().stop().destroy();

        // The relaunch reads the same translation, so the dropped position is stored.
        MainActivity again = startMain().get();
        View wrapAgain = again.findViewById(R.id.musicFloatWrap);
        assertEquals(x - 100, wrapAgain.getTranslationX(), 0.5f);
        assertEquals(y - 200, wrapAgain.getTranslationY(), 0.5f);
    }

    @Test
    public void listPopupTabsSwitchAndPickedTrackPlaysLooping() {
        MainActivity main = startMain().get();
        tap(main.findViewById(R.id.flMusicBubble));
        main.findViewById(R.id.ivList).performClick();
        AppHost.run(300);
        pickAndCheck(popup().getContentView());
        // picked again from the reopened popup: played from the cache, no second download
        main.onBackPressed();
        File file = new File(AudioCacheManager.getLocalPath("music_heal_03"));
        // A fixed modification time shows whether the file is written again by the second pick.
        file.setLastModified(1_000_000L);
        main.findViewById(R.id.ivList).performClick();
        AppHost.run(300);
        RecyclerView list = popup().getContentView().findViewById(R.id.rvList);
        // Row 2 carries the playing mark when the popup reopens.
        assertEquals("♪ " + HEAL_2 + "  (播放中)", row(list, 2).getText().toString());
        row(list, 2).performClick();
        assertTrue(ChanMusicPlayer.isPlaying());
        assertEquals(1_000_000L, file.lastModified());
    }

    @Test
    public void musicListActivityDoesTheSame() throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MusicListActivity.class);
        // getActivityInfo throws NameNotFoundException when the activity is not declared in the
        // manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0));
        Activity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        AppHost.run(300);
        pickAndCheck(activity.getWindow().getDecorView());
    }

    @Test
    public void unplayableCachedTrackIsDroppedAndFetchedAgain() throws Exception {
        MainActivity main = startMain().get();
        tap(main.findViewById(R.id.flMusicBubble));
        File file = new File(AudioCacheManager.getLocalPath("music_chant_01"));
        file.getParentFile().mkdirs();
        // Writes non-audio bytes at the cache path, and ShadowMediaPlayer is told to throw
        // IOException for that source.
        Files.write(file.toPath(), "<html>error</html>".getBytes());
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException("not audio"));
        main.findViewById(R.id.ivPlayPause).performClick();
        AppHost.run(300);
        // The failed prepare leaves no current track and deletes the bad file.
        assertNull(ChanMusicPlayer.getCurrentName());
        assertFalse(file.exists());

        // The failing source is cleared and AppHost.media() is called before retrying. The retry
        // downloads the file again and plays.
        ShadowMediaPlayer.resetStaticState();
        AppHost.media();
        main.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(AppHost.until(ChanMusicPlayer::isPlaying, 10_000));
        assertTrue(file.exists());
    }

    @Test
    public void oldDeviceAsksStoragePermissionBeforeFirstDownload() {
        MainActivity main = startMain().get();
        tap(main.findViewById(R.id.flMusicBubble));
        int sdk = Build.VERSION.SDK_INT;
        // Forced below 29 so the storage request path runs. The static field is put back in
        // finally so later tests keep the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            main.findViewById(R.id.ivPlayPause).performClick();
            Dialog explain = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.audio_download_title),
                    ((TextView) explain.findViewById(R.id.tvDialogTitle)).getText().toString());
            // Confirming the explanation shows the permission tip and requests
            // WRITE_EXTERNAL_STORAGE.
            explain.findViewById(R.id.btnDialogConfirm).performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());
            assertEquals(main.getString(R.string.audio_permission_title),
                    ((TextView) tip.findViewById(R.id.permission_title)).getText().toString());
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

            // A denial closes the tip and shows the denied toast. Nothing is downloaded and no
            // track becomes active.
            answerPermission(main, PackageManager.PERMISSION_DENIED);
            assertFalse(tip.isShowing());
            assertEquals(main.getString(R.string.audio_permission_denied), ShadowToast.getTextOfLatestToast());
            AppHost.run(500);
            assertFalse(ChanMusicPlayer.hasActiveTrack());
            assertFalse(new File(AudioCacheManager.getLocalPath("music_chant_01")).exists());

            // the next try goes straight to the request (explained once); a grant downloads and plays
            int shown = ShadowDialog.getShownDialogs().size();
            main.findViewById(R.id.ivPlayPause).performClick();
            // Exactly one new dialog appears, and it is the permission tip, not the explanation.
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.permission_title));
            answerPermission(main, PackageManager.PERMISSION_GRANTED);
            assertTrue(AppHost.until(ChanMusicPlayer::isPlaying, 10_000));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Answers the system's permission screen; the result comes back through the activity as on a device. */
    private static void answerPermission(Activity activity, int result) {
        // The request arrives as a start-for-result with the REQUEST_PERMISSIONS action. The
        // answer goes back in that framework's names and results extras.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** In the list (popup or screen): the 疗愈 tab shows its tracks; a picked one downloads and plays looping, marked. */
    private static void pickAndCheck(View root) {
        RecyclerView list = root.findViewById(R.id.rvList);
        // The list opens on the chant category with all of its names.
        assertEquals(MusicRes.nameCount(MusicRes.CAT_CHANT), list.getAdapter().getItemCount());
        root.findViewById(R.id.tabHeal).performClick();
        AppHost.run(100);
        assertEquals(MusicRes.nameCount(MusicRes.CAT_HEAL), list.getAdapter().getItemCount());
        assertEquals(MusicRes.nameAt(MusicRes.CAT_HEAL, 0), row(list, 0).getText().toString());

        File file = new File(AudioCacheManager.getLocalPath("music_heal_03"));
        // The file is absent before the pick, so its appearance afterwards shows a download.
        assertFalse(file.exists());
        row(list, 2).performClick();
        assertEquals("正在播放：" + HEAL_2, ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.until(ChanMusicPlayer::isPlaying, 10_000));
        assertTrue(file.exists());
        assertEquals(HEAL_2, ChanMusicPlayer.getCurrentName());
        // The picked name and its heal category are stored in Prefs.
        assertEquals(HEAL_2, Prefs.getMusic());
        assertTrue(player().isLooping());
        // the other tab's remembered track is not marked, and the playing track's category stays
        root.findViewById(R.id.tabChant).performClick();
        AppHost.run(100);
        assertEquals(CHANT_0, row(list, 0).getText().toString());
        assertEquals(MusicRes.CAT_HEAL, Prefs.getMusicCategory());
        // the list shows the mark once it is drawn again
        root.findViewById(R.id.tabHeal).performClick();
        AppHost.run(100);
        assertEquals("♪ " + HEAL_2 + "  (播放中)", row(list, 2).getText().toString());
        assertEquals(MusicRes.nameAt(MusicRes.CAT_HEAL, 0), row(list, 0).getText().toString());
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.run(300);
        return controller;
    }

    private static TextView row(RecyclerView list, int position) {
        // Each row's item view is used as a single TextView. This throws when the position has not
        // been laid out.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow popup() {
        // The latest popup shown by the application, which is the music list popup here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static MediaPlayer player() {
        // Read by reflection from ChanMusicPlayer's static player field.
        return ReflectionHelpers.getStaticField(ChanMusicPlayer.class, "player");
    }

    private static void assertIcon(Activity activity, int drawable) {
        ImageView icon = activity.findViewById(R.id.ivPlayPause);
        // Compares the drawable's source resource id, not its pixels.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static void tap(View view) {
        // Sends a down and an up at (5, 5) inside the view, 50 ms apart, straight to the view,
        // then lets 100 ms of work run.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.run(100);
    }

}
