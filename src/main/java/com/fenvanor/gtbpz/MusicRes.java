/*
 * Catalogue of tracks in two categories, each held as a display-name array and a resource-key
 * array paired by index. names[i] plays keys[i], so both arrays must keep the same length (11
 * chant, 13 heal). Index lookups fall back to the first entry when out of range, name lookups fall
 * back to the first key, and any category other than CAT_HEAL counts as chant.
 */
package com.fenvanor.gtbpz;

import java.util.Arrays;
import java.util.List;

public final class MusicRes {
    public static final int CAT_CHANT = 0;
    public static final int CAT_HEAL = 1;

    private static final String[] CHANT_NAMES = {
            "心经(上江腔早课_佛缘梵唱)", "天女咒(上江腔早课_佛缘梵唱)", "普贤十大愿王(上江腔早课_佛缘梵唱)",
            "藏密梵唱(高原禅心版)", "藏密梵唱(虔诚回响版)", "早课诵经合辑(佛缘珍藏版)",
            "阿弥陀佛根本咒+心真言(2026收藏版_慈悲梵唱)", "大悲咒(普音梵呗組)", "观音菩萨发愿偈(普音梵呗組)",
            "天上天下无如佛(释迦牟尼佛赞_2026珍藏版)", "遇见莲师(虔诚版)"
    };
    private static final String[] CHANT_KEYS = {
            "music_chant_01", "music_chant_02", "music_chant_03", "music_chant_04", "music_chant_05",
            "music_chant_06", "music_chant_07", "music_chant_08", "music_chant_09", "music_chant_10", "music_chant_11"
    };

    private static final String[] HEAL_NAMES = {
            "海鸥与海浪（上）", "听海观岸·冥想", "歌唱的小鸟", "颂钵音疗",
            "寺院钟声", "风铃叮叮", "自然纯音·风铃", "鸟语花香", "夏夜池塘",
            "滴水", "春野碎光", "春野蹦跳序", "踩过软乎乎"
    };
    private static final String[] HEAL_KEYS = {
            "music_heal_01", "music_heal_02", "music_heal_03", "music_heal_04", "music_heal_05",
            "music_heal_06", "music_heal_07", "music_heal_08", "music_heal_09", "music_heal_10",
            "music_heal_11", "music_heal_12", "music_heal_13"
    };

    private MusicRes() {
    }

    public static List<String> displayNames(int category) {
        // Arrays.asList returns a fixed-size list backed by the shared array, so setting an
        // element would alter the catalogue for every caller.
        return Arrays.asList(category == CAT_HEAL ? HEAL_NAMES : CHANT_NAMES);
    }

    public static List<String> displayNames() {
        return displayNames(CAT_CHANT);
    }

    public static int nameCount(int category) {
        return category == CAT_HEAL ? HEAL_NAMES.length : CHANT_NAMES.length;
    }

    public static String nameAt(int category, int index) {
        if (category == CAT_HEAL) {
            // An out-of-range index returns the first name; for example, chant index 11 gives
            // CHANT_NAMES[0].
            return index >= 0 && index < HEAL_NAMES.length ? HEAL_NAMES[index] : HEAL_NAMES[0];
        }
        return index >= 0 && index < CHANT_NAMES.length ? CHANT_NAMES[index] : CHANT_NAMES[0];
    }

    public static String nameAt(int index) {
        return nameAt(CAT_CHANT, index);
    }

    public static String keyAt(int category, int index) {
        if (category == CAT_HEAL) {
            return index >= 0 && index < HEAL_KEYS.length ? HEAL_KEYS[index] : HEAL_KEYS[0];
        }
        return index >= 0 && index < CHANT_KEYS.length ? CHANT_KEYS[index] : CHANT_KEYS[0];
    }

    /** 按当前音乐分类由曲名解析资源键。 */
    public static String keyForName(String name) {
        return keyForName(name, Prefs.getMusicCategory());
    }

    public static String keyForName(String name, int category) {
        if (name == null) return category == CAT_HEAL ? HEAL_KEYS[0] : CHANT_KEYS[0];
        String[] names = category == CAT_HEAL ? HEAL_NAMES : CHANT_NAMES;
        String[] keys = category == CAT_HEAL ? HEAL_KEYS : CHANT_KEYS;
        // Matching uses exact String.equals, so a name from the other category falls through to
        // the fallbacks below.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return keys[i];
        }
        if (category == CAT_CHANT) return legacyChantKey(name);
        return HEAL_KEYS[0];
    }

    /**
     * Maps older numeric names to current keys: "29" goes to index 4 and "29 (1)" to index 3, and
     * anything unrecognised goes to the first chant key.
     */
    private static String legacyChantKey(String name) {
        switch (name) {
            case "16": return CHANT_KEYS[0];
            case "21": return CHANT_KEYS[1];
            case "24": return CHANT_KEYS[2];
            case "29": return CHANT_KEYS[4];
            case "29 (1)": return CHANT_KEYS[3];
            case "6": return CHANT_KEYS[5];
            default: return CHANT_KEYS[0];
        }
    }

    /** 按曲名判断所属分类。 */
    public static int categoryForName(String name) {
        // Only heal names are checked, so a chant name, a legacy numeric name or an unknown string
        // all give CAT_CHANT.
        if (name == null) return CAT_CHANT;
        for (String n : HEAL_NAMES) {
            if (n.equals(name)) return CAT_HEAL;
        }
        return CAT_CHANT;
    }
}
