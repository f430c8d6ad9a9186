/*
 * Keeps the app's settings and counters in one private SharedPreferences file behind static
 * getters and setters, so init must run once before any other call. Knock and incense counts each
 * come as a today value and an all-time total: ensureToday zeroes both today counts when the local
 * day number changes, and it runs from init, from the today getters and from both increment
 * methods. Skin and tone are stored separately for each mode, and the chosen track is stored
 * separately for each music category. The blessing lists and bless type feed randomBless.
 */
package com.fenvanor.gtbpz;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public final class Prefs {

    public static final String KEY_MODE = "mode";
    public static final String KEY_SKIN = "skin";
    public static final String KEY_TONE = "tone";
    public static final String KEY_AUTO = "auto_mode";
    public static final String KEY_INTERVAL = "interval_ms";
    public static final String KEY_MUSIC = "music_name";
    public static final String KEY_MUSIC_CAT = "music_category";
    public static final String KEY_VIBRATE = "vibrate";
    public static final String KEY_LOGGED = "logged";

    /**
     * Names come from MusicRes for the currently stored category, so changing the category changes
     * this list.
     */
    public static List<String> getMusicList() {
        return MusicRes.displayNames(getMusicCategory());
    }
    public static final String KEY_TODAY = "today_count";
    public static final String KEY_ALL = "all_count";
    /**
     * Holds the local day number as a string, written only by ensureToday.
     */
    public static final String KEY_DAY = "day_key";

    public static final String KEY_BLESS_TYPE = "bless_type";

    /**
     * randomBless picks from this list for bless type 0 when the wish text is blank, from the next
     * list for type 1, and from the third list for any other type.
     */
    public static final List<String> BLESS_CUSTOM = Arrays.asList("\u5de5\u4f5c\u987a\u5229",
            "\u4e00\u5e06\u98ce\u987a", "\u4e94\u798f\u4e34\u95e8", "\u5b50\u5b59\u6ee1\u5802",
            "\u9022\u51f6\u5316\u5409");
    public static final List<String> BLESS_JINGWEN = Arrays.asList("\u5357\u65e0\u963f\u5f25\u9640\u4f5b",
            "\u5535\u561b\u5462\u53ed\u54aa\u543d", "\u822c\u82e5\u6ce2\u7f57\u871c");
    public static final List<String> BLESS_TIANGUAN = Arrays.asList("\u5929\u5b98\u8d50\u798f",
            "\u6d88\u707e\u89e3\u5384", "\u5409\u661f\u9ad8\u7167");

    /**
     * Set once by init and shared by every accessor; it stays null until then.
     */
    private static SharedPreferences sp;

    private Prefs() {}

    /**
     * Only the first call binds the preferences, using the application context. Later calls keep
     * that instance but still run the day rollover check.
     */
    public static void init(Context c) {
        if (sp == null) {
            sp = c.getApplicationContext().getSharedPreferences("muyu_prefs", Context.MODE_PRIVATE);
        }
        ensureToday();
    }

    private static SharedPreferences sp() {
        // Any getter or setter called before init fails here.
        if (sp == null) throw new IllegalStateException("Prefs not initialized");
        return sp;
    }

    /** Resets the daily counters when the local day has changed. */
    private static void ensureToday() {
        // The day key is whole local days since the Unix epoch: the time zone's offset is added
        // first, so it rolls over at local midnight. For example, 172,800,000 ms gives "2" in UTC.
        long now = System.currentTimeMillis();
        String today = String.valueOf((now + TimeZone.getDefault().getOffset(now)) / (24L * 3600 * 1000));
        // The empty default never equals a day number, so on first run the key is written and the
        // today counters start at 0.
        if (!today.equals(sp().getString(KEY_DAY, ""))) {
            // Both today counters reset in one edit, while the all-time totals are left as they
            // are.
            sp().edit().putString(KEY_DAY, today).putInt(KEY_TODAY, 0)
                .putInt(KEY_TODAY_INCENSE, 0).apply();
        }
    }

    public static int getToday() {
        ensureToday();
        return sp().getInt(KEY_TODAY, 0);
    }

    /**
     * Needs no rollover check because totals are never reset.
     */
    public static int getAll() {
        return sp().getInt(KEY_ALL, 0);
    }


    public static final String KEY_TODAY_INCENSE = "today_incense";
    public static final String KEY_ALL_INCENSE = "all_incense";

    public static int getTodayIncense() {
        ensureToday();
        return sp().getInt(KEY_TODAY_INCENSE, 0);
    }

    public static int getAllIncense() {
        return sp().getInt(KEY_ALL_INCENSE, 0);
    }

    public static void knockOnce() {
        ensureToday();
        // Reads the current values and writes both incremented counts in one edit. For example,
        // today 4 and all 40 become 5 and 41.
        sp().edit().putInt(KEY_TODAY, getToday() + 1).putInt(KEY_ALL, getAll() + 1).apply();
    }

    public static void recordIncenseBurn() {
        ensureToday();
        sp().edit().putInt(KEY_TODAY_INCENSE, getTodayIncense() + 1)
            .putInt(KEY_ALL_INCENSE, getAllIncense() + 1).apply();
    }

    /**
     * Clears only the knock count for today. Today's incense count and both totals stay.
     */
    public static void resetToday() {
        ensureToday();
        sp().edit().putInt(KEY_TODAY, 0).apply();
    }

    public static int getMode() {
        return sp().getInt(KEY_MODE, 0);
    }

    public static void setMode(int m) {
        sp().edit().putInt(KEY_MODE, m).apply();
    }

    public static int getBlessType() {
        // The default of 2 falls into randomBless's final branch, which handles every type other
        // than 0 and 1.
        return sp().getInt(KEY_BLESS_TYPE, 2);
    }

    public static void setBlessType(int t) {
        sp().edit().putInt(KEY_BLESS_TYPE, t).apply();
    }

    public static int getSkin() {
        // Stored under a key with the mode appended, for example "skin_1" in mode 1, so each mode
        // keeps its own skin and setSkin writes only the current mode's value.
        return sp().getInt(KEY_SKIN + "_" + getMode(), 0);
    }

    public static void setSkin(int s) {
        sp().edit().putInt(KEY_SKIN + "_" + getMode(), s).apply();
    }

    public static int getTone() {
        // The default depends on the mode: 1 in mode 1 and 5 in every other mode.
        return sp().getInt(KEY_TONE + "_" + getMode(), getMode() == 1 ? 1 : 5);
    }

    public static void setTone(int t) {
        sp().edit().putInt(KEY_TONE + "_" + getMode(), t).apply();
    }

    public static boolean isAuto() {
        return sp().getBoolean(KEY_AUTO, false);
    }

    public static void setAuto(boolean a) {
        sp().edit().putBoolean(KEY_AUTO, a).apply();
    }

    public static int getIntervalMs() {
        return sp().getInt(KEY_INTERVAL, 1000);
    }

    public static void setIntervalMs(int ms) {
        sp().edit().putInt(KEY_INTERVAL, ms).apply();
    }

    public static final String KEY_TIMER = "timer_min";

    /** The settings screen's end-time slider, in minutes; 60 and above read as no end. */
    public static int getTimerMinutes() {
        return sp().getInt(KEY_TIMER, 0);
    }

    public static void setTimerMinutes(int min) {
        sp().edit().putInt(KEY_TIMER, min).apply();
    }

    public static int getMusicCategory() {
        return sp().getInt(KEY_MUSIC_CAT, MusicRes.CAT_CHANT);
    }

    public static void setMusicCategory(int cat) {
        sp().edit().putInt(KEY_MUSIC_CAT, cat).apply();
    }

    public static String getMusicForCategory(int cat) {
        // When nothing is saved, this falls back to the first name MusicRes gives for that
        // category.
        return sp().getString(musicKeyForCategory(cat), MusicRes.nameAt(cat, 0));
    }

    public static String getMusic() {
        return getMusicForCategory(getMusicCategory());
    }

    public static void setMusic(String name) {
        // The category is taken from the name, made current, and then the name is stored under
        // that category's key.
        int cat = MusicRes.categoryForName(name);
        setMusicCategory(cat);
        sp().edit().putString(musicKeyForCategory(cat), name).apply();
    }

    /**
     * Unlike setMusic, this leaves the current category unchanged.
     */
    public static void setMusicForCategory(int cat, String name) {
        sp().edit().putString(musicKeyForCategory(cat), name).apply();
    }

    private static String musicKeyForCategory(int cat) {
        // Only CAT_HEAL has its own key. Every other category value shares the chant key.
        return cat == MusicRes.CAT_HEAL ? "music_name_heal" : "music_name_chant";
    }

    public static boolean vibrate() {
        return sp().getBoolean(KEY_VIBRATE, true);
    }

    public static void setVibrate(boolean v) {
        sp().edit().putBoolean(KEY_VIBRATE, v).apply();
    }

    public static final String KEY_SHOW_PLAYER = "show_player";

    public static boolean showPlayer() {
        return sp().getBoolean(KEY_SHOW_PLAYER, true);
    }

    public static void setShowPlayer(boolean v) {
        sp().edit().putBoolean(KEY_SHOW_PLAYER, v).apply();
    }

    public static final String KEY_KNOCK_VOL = "knock_vol";
    public static final String KEY_MUSIC_VOL = "music_vol";

    public static int knockVol() {
        return sp().getInt(KEY_KNOCK_VOL, 100);
    }

    public static void setKnockVol(int v) {
        sp().edit().putInt(KEY_KNOCK_VOL, v).apply();
    }

    public static int musicVol() {
        return sp().getInt(KEY_MUSIC_VOL, 70);
    }

    public static void setMusicVol(int v) {
        sp().edit().putInt(KEY_MUSIC_VOL, v).apply();
    }

    public static final String KEY_WISH_TEXT = "wish_text";
    public static final String KEY_INCENSE_MIN = "incense_min";

    public static boolean logged() {
        return sp().getBoolean(KEY_LOGGED, false);
    }

    public static void setLogged(boolean v) {
        sp().edit().putBoolean(KEY_LOGGED, v).apply();
    }

    public static String getWishText() {
        // The default applies only when the key is absent. A stored empty string is returned as it
        // is.
        return sp().getString(KEY_WISH_TEXT, "\u5e73\u5b89\u559c\u4e50");
    }

    public static void setWishText(String v) {
        // Null is stored as an empty string and other values are trimmed. An empty value makes
        // randomBless fall back to the custom list.
        sp().edit().putString(KEY_WISH_TEXT, v == null ? "" : v.trim()).apply();
    }

    /** Incense burn duration in minutes; 0 means the incense burns permanently. */
    public static int getIncenseMinutes() {
        return sp().getInt(KEY_INCENSE_MIN, 15);
    }

    public static boolean isIncensePermanent() {
        return getIncenseMinutes() == 0;
    }

    /** Stores 0 as is; any other value is clamped to 10..120 minutes. */
    public static void setIncenseMinutes(int v) {
        if (v == 0) {
            sp().edit().putInt(KEY_INCENSE_MIN, 0).apply();
        } else {
            // Clamping examples: 5 becomes 10, 200 becomes 120, and a negative value becomes 10.
            int min = Math.max(10, Math.min(120, v));
            sp().edit().putInt(KEY_INCENSE_MIN, min).apply();
        }
    }

    public static final String KEY_INCENSE_BURNING = "incense_burning";
    public static final String KEY_INCENSE_BURN_START = "incense_burn_start_ms";

    public static boolean isIncenseBurning() {
        return sp().getBoolean(KEY_INCENSE_BURNING, false);
    }

    public static void setIncenseBurning(boolean v) {
        sp().edit().putBoolean(KEY_INCENSE_BURNING, v).apply();
    }

    public static long getIncenseBurnStartMs() {
        return sp().getLong(KEY_INCENSE_BURN_START, 0L);
    }

    public static void setIncenseBurnStartMs(long ms) {
        sp().edit().putLong(KEY_INCENSE_BURN_START, ms).apply();
    }

    /**
     * Clears the flag and the start time in one edit so they never disagree.
     */
    public static void resetIncenseBurn() {
        sp().edit()
            .putBoolean(KEY_INCENSE_BURNING, false)
            .putLong(KEY_INCENSE_BURN_START, 0L)
            .apply();
    }

    public static void startIncenseBurn() {
        sp().edit()
            .putBoolean(KEY_INCENSE_BURNING, true)
            .putLong(KEY_INCENSE_BURN_START, System.currentTimeMillis())
            .apply();
    }

    public static final String KEY_MAIN_TAB = "main_tab";

    public static int getMainTab() {
        return sp().getInt(KEY_MAIN_TAB, 0);
    }

    public static void setMainTab(int v) {
        // Clamped to 0..3, so for example 7 is stored as 3 and -2 as 0.
        sp().edit().putInt(KEY_MAIN_TAB, Math.max(0, Math.min(3, v))).apply();
    }

    /** Floating music button position; -1 means no position saved yet. */
    public static final String KEY_MUSIC_FLOAT_X = "music_float_x";
    /**
     * Shares the -1 "not saved" default with X.
     */
    public static final String KEY_MUSIC_FLOAT_Y = "music_float_y";

    public static float getMusicFloatX() {
        return sp().getFloat(KEY_MUSIC_FLOAT_X, -1f);
    }

    public static float getMusicFloatY() {
        return sp().getFloat(KEY_MUSIC_FLOAT_Y, -1f);
    }

    public static void setMusicFloatPos(float x, float y) {
        // Both coordinates are written in one edit so they stay a pair.
        sp().edit().putFloat(KEY_MUSIC_FLOAT_X, x).putFloat(KEY_MUSIC_FLOAT_Y, y).apply();
    }

    public static final String KEY_PERSONALIZED_AD = "personalized_ad";

    public static boolean isPersonalizedAdEnabled() {
        return sp().getBoolean(KEY_PERSONALIZED_AD, true);
    }

    public static void setPersonalizedAdEnabled(boolean v) {
        sp().edit().putBoolean(KEY_PERSONALIZED_AD, v).apply();
    }

    public static String randomBless() {
        // Type 0 prefers the trimmed wish text, type 1 uses the second list, and any other value
        // uses the third list.
        int t = getBlessType();
        if (t == 0) {
            String wish = getWishText();
            if (wish != null && !wish.trim().isEmpty()) {
                return wish.trim();
            }
            List<String> l = BLESS_CUSTOM;
            // Math.random() is below 1, so the index stays within 0..size-1. With 5 entries and
            // 0.99, for example, the index is 4.
            return l.get((int)(Math.random() * l.size()));
        } else if (t == 1) {
            List<String> l = BLESS_JINGWEN;
            return l.get((int)(Math.random() * l.size()));
        } else {
            List<String> l = BLESS_TIANGUAN;
            return l.get((int)(Math.random() * l.size()));
        }
    }
}
