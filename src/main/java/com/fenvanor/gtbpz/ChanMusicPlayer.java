/*
 * Plays one looping background track at a time through a single MediaPlayer held in static state,
 * with previous and next stepping through the current category's list and a pause/resume toggle.
 * Until init is called, play and the stepping methods do nothing. Playing a name first asks
 * AudioCacheManager for a local file, then playLocal replaces any existing player with one
 * prepared on that file. Chosen tracks are saved to Prefs, and the one registered Listener hears
 * about starts, pauses, resumes, player releases and failed fetches.
 */
package com.fenvanor.gtbpz;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.File;
import java.util.List;

/** 全局配乐播放器，支持上一首、下一首、暂停/播放 */
public final class ChanMusicPlayer {

    /**
     * Null whenever nothing is loaded; isPlaying and hasActiveTrack rely on this.
     */
    private static MediaPlayer player;
    private static String currentName;
    /**
     * Separates a user pause, which toggle resumes, from a stopped or never-started player.
     */
    private static boolean pausedByUser;
    private static Context app;
    /**
     * Kept so that play(String) can switch tracks without being given an Activity.
     */
    private static Activity lastActivity;

    public interface Listener {
        void onStateChanged();
    }

    private static Listener listener;

    private ChanMusicPlayer() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    private static void notifyStateChanged() {
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        app = context.getApplicationContext();
        AudioCacheManager.init(context);
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Falls back to the saved choice when nothing has played yet, and to 0 when the name is not in
     * this category's list.
     */
    private static int indexOfCurrent() {
        int category = Prefs.getMusicCategory();
        List<String> names = MusicRes.displayNames(category);
        String name = currentName != null ? currentName : Prefs.getMusicForCategory(category);
        int idx = names.indexOf(name);
        return idx >= 0 ? idx : 0;
    }

    public static void playPrevious(Activity activity) {
        if (app == null) {
            return;
        }
        int category = Prefs.getMusicCategory();
        int total = MusicRes.nameCount(category);
        // Adding total before the modulo keeps the index non-negative: at index 0 of 5 tracks, (0
        // - 1 + 5) % 5 = 4, the last track.
        int previous = (indexOfCurrent() - 1 + total) % total;
        playAt(activity, category, previous);
    }

    public static void playNext(Activity activity) {
        if (app == null) {
            return;
        }
        int category = Prefs.getMusicCategory();
        int total = MusicRes.nameCount(category);
        // Wraps past the end: index 4 of 5 gives (4 + 1) % 5 = 0.
        int next = (indexOfCurrent() + 1) % total;
        playAt(activity, category, next);
    }

    /**
     * Category and name are saved before playback is requested, so they stay saved even if the
     * fetch or start fails.
     */
    private static void playAt(Activity activity, int category, int trackIndex) {
        String name = MusicRes.nameAt(category, trackIndex);
        Prefs.setMusicCategory(category);
        Prefs.setMusic(name);
        play(activity, name);
    }

    /** 完全释放播放器 */
    public static void stop() {
        release();
    }

    public static void play(Activity activity, String name) {
        if (app == null || activity == null) {
            return;
        }
        lastActivity = activity;
        // The cache key uses the category derived from the name, not the one saved in Prefs.
        String localAudioKey = MusicRes.keyForName(name, MusicRes.categoryForName(name));
        // onReady may come later on the main thread after a download; a failure leaves any current
        // player untouched and only notifies the listener.
        AudioCacheManager.ensureCached(activity, localAudioKey, new AudioCacheManager.Callback() {
            @Override
            public void onReady(String localPath) {
                playLocal(name, localPath);
            }

            @Override
            public void onFailed() {
                notifyStateChanged();
            }
        });
    }

    /** 使用最近一次传入且未结束的 Activity 切换曲目 */
    public static void play(String name) {
        Activity activity = lastActivity;
        if (activity != null && !activity.isFinishing()) {
            play(activity, name);
        }
    }

    private static void playLocal(String name, String path) {
        // The old player is released before a new one is made, so only one instance exists at a
        // time.
        releaseInternal();
        pausedByUser = false;
        currentName = name;
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setDataSource(path);
            player.setLooping(true);
            applyVolume();
            // prepare blocks the thread that delivered onReady until the file is ready.
            player.prepare();
            player.start();
            notifyStateChanged();
        } catch (Exception e) {
            // On failure player is null and no track is current. The unplayable file is removed,
            // so the next play downloads it again.
            currentName = null;
            new File(path).delete();
            releaseInternal();
        }
    }

    /** 暂停或播放；无可恢复的音源时按当前设置的曲目播放 */
    public static void toggle(Activity activity) {
        // Order matters: a playing track is paused, a user-paused one is resumed, and anything
        // else starts the saved track.
        if (isPlaying()) {
            pause();
        } else if (player != null && pausedByUser) {
            resume();
        } else {
            play(activity, Prefs.getMusic());
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByUser = true;
            notifyStateChanged();
        }
    }

    public static void resume() {
        if (player != null && pausedByUser) {
            player.start();
            pausedByUser = false;
            notifyStateChanged();
        }
    }

    public static void applyVolume() {
        if (player != null) {
            // The Prefs volume is a percentage with a 5% floor: 0 becomes 0.05, and 60 becomes
            // 0.6.
            float vol = Math.max(0.05f, Prefs.musicVol() / 100f);
            player.setVolume(vol, vol);
        }
    }

    public static void release() {
        releaseInternal();
        pausedByUser = false;
        currentName = null;
    }

    /**
     * Unlike release, this leaves currentName and pausedByUser for the caller to set; errors from
     * stop are ignored so that release still runs.
     */
    private static void releaseInternal() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
            }
            player.release();
            player = null;
            notifyStateChanged();
        }
    }

    public static String getCurrentName() {
        return currentName;
    }

    public static boolean hasActiveTrack() {
        return player != null;
    }
}
