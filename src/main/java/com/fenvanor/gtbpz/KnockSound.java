/*
 * Plays short knock sounds through one shared static SoundPool: the muyu sample with pitch set by
 * the tone setting, or one of two bead samples chosen by tone. Samples load lazily. A play that
 * finds its sample unloaded asks AudioCacheManager for a file path through the bound activity,
 * loads it into the pool, and parks the play in whenLoaded until the pool reports the decode. init
 * supplies the context, bindActivity must come first for anything to load, and release clears the
 * pool and every id and flag.
 */
package com.fenvanor.gtbpz;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseArray;

public final class KnockSound {
    private static final String MUYU_KEY = "knock_muyu_b";

    private static final String[] BEAD_KEYS = {"knock_bead_01", "knock_bead_03"};

    private static SoundPool pool;
    private static Context app;
    private static int soundMuyu;
    private static final int[] soundBeads = new int[BEAD_KEYS.length];
    /**
     * beadLoaded means load() has been issued; beadReady means the pool reported a successful
     * decode.
     */
    private static final boolean[] beadReady = new boolean[BEAD_KEYS.length];
    private static final boolean[] beadLoaded = new boolean[BEAD_KEYS.length];
    private static volatile boolean muyuReady;
    private static volatile boolean muyuLoaded;
    private static Activity boundActivity;
    /** Plays waiting for their sound to finish decoding, by sound id. */
    private static final SparseArray<Runnable> whenLoaded = new SparseArray<>();

    private interface PathConsumer {
        void accept(String path);
    }

    private KnockSound() {
    }

    public static void init(Context c) {
        if (c == null) return;
        app = c.getApplicationContext();
        AudioCacheManager.init(c);
        ensurePool();
    }

    private static void ensurePool() {
        if (pool != null) return;
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Up to 12 streams may play at once, so rapid knocks can overlap.
        pool = new SoundPool.Builder().setMaxStreams(12).setAudioAttributes(attrs).build();
        pool.setOnLoadCompleteListener((sp, id, status) -> {
            // A non-zero status leaves the ready flags false and drops the waiting play.
            Runnable waiting = whenLoaded.get(id);
            whenLoaded.remove(id);
            if (status != 0) return;
            // The waiting play runs before the ready flag is set. On that first play beadReady is
            // still false, so the muyu fallback in playBeadInternal can fire if the bead stream
            // fails to start.
            if (waiting != null) waiting.run();
            if (id == soundMuyu) {
                muyuReady = true;
                return;
            }
            for (int i = 0; i < soundBeads.length; i++) {
                if (id == soundBeads[i]) {
                    beadReady[i] = true;
                    return;
                }
            }
        });
    }

    /** 模式 1 播放串珠音，否则播放木鱼音 */
    public static void play() {
        if (Prefs.getMode() == 1) playBead();
        else playMuyuRequest();
    }

    /** 按 tone 选择串珠音；未加载时先加载再播放 */
    public static void playBead() {
        ensureInit();
        if (pool == null) return;
        int n = BEAD_KEYS.length;
        int tone = Prefs.getTone();
        // Tone is clamped to 1..n and made 0-based. With two bead sounds, tone 5 gives index 1 and
        // tone 0 gives index 0.
        int index = Math.max(1, Math.min(n, tone)) - 1;
        if (!beadLoaded[index]) {
            loadBead(index, () -> playBeadInternal(index));
            return;
        }
        playBeadInternal(index);
    }

    private static void playBeadInternal(int index) {
        // Volume has a floor of 0.2: a knock volume of 10 gives 0.1, which is raised to 0.2.
        float vol = Math.max(0.2f, Prefs.knockVol() / 100f);
        int sid = soundBeads[index];
        // An id of 0 means no load was issued, or release reset it, so nothing plays.
        if (sid <= 0) return;
        int stream = pool.play(sid, vol, vol, 1, 0, 1.0f);
        // 串珠音尚未就绪时用木鱼音兜底
        if (stream == 0 && !beadReady[index] && muyuReady && soundMuyu > 0) {
            pool.play(soundMuyu, vol * 0.45f, vol * 0.45f, 1, 0, 1.35f);
        }
    }

    private static void playMuyuRequest() {
        ensureInit();
        if (!muyuLoaded) {
            loadMuyu(() -> playMuyu(Math.max(0.15f, Prefs.knockVol() / 100f)));
            return;
        }
        playMuyu(Math.max(0.15f, Prefs.knockVol() / 100f));
    }

    private static void playMuyu(float vol) {
        if (pool == null || soundMuyu <= 0) return;
        // Tone 1 gives rate 0.88 and tone 10 gives 0.88 + 9 × 0.03 = 1.15; out-of-range tones are
        // clamped first.
        int tone = Math.max(1, Math.min(10, Prefs.getTone()));
        float rate = 0.88f + (tone - 1) * 0.03f; // 音高 0.88~1.15
        pool.play(soundMuyu, vol, vol, 1, 0, rate);
    }

    private static void loadMuyu(Runnable whenReady) {
        loadAsset(MUYU_KEY, path -> {
            // muyuLoaded is set as soon as load() is called; the play waits for the decode to
            // complete.
            soundMuyu = pool.load(path, 1);
            muyuLoaded = true;
            if (whenReady != null) whenLoaded.put(soundMuyu, whenReady);
        });
    }

    private static void loadBead(int index, Runnable whenReady) {
        loadAsset(BEAD_KEYS[index], path -> {
            soundBeads[index] = pool.load(path, 1);
            beadLoaded[index] = true;
            if (whenReady != null) whenLoaded.put(soundBeads[index], whenReady);
        });
    }

    private static void loadAsset(String key, PathConsumer consumer) {
        Activity act = boundActivity;
        // With no live bound activity nothing is fetched and the loaded flag stays false, so the
        // next play retries. A failed fetch likewise leaves everything unset.
        if (act == null || act.isFinishing()) return;
        AudioCacheManager.ensureCached(act, key, new AudioCacheManager.Callback() {
            @Override
            public void onReady(String absPath) { consumer.accept(absPath); }
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * The pool is rebuilt only once init has stored a context, which lets plays after release
     * recreate it.
     */
    private static void ensureInit() {
        if (app != null) {
            ensurePool();
        }
    }

    public static void release() {
        if (pool != null) {
            pool.release();
            pool = null;
            soundMuyu = 0;
            for (int i = 0; i < soundBeads.length; i++) {
                soundBeads[i] = 0;
                beadReady[i] = false;
                beadLoaded[i] = false;
            }
            muyuReady = false;
            muyuLoaded = false;
            whenLoaded.clear();
        }
    }

    public static void bindActivity(Activity activity) {
        boundActivity = activity;
    }
}
