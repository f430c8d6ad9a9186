/*
 * Maps a mode and a skin index to drawable IDs and packed color ints for the muyu, bead and
 * incense views, holding no state. Mode 1 selects the bead methods, mode 2 the incense ones, and
 * any other mode the muyu ones. muyuStyle and beadStyle clamp the index into 0 to count minus one.
 * The color and incense lookups only lift negatives to 0 and send any unmatched index to their
 * default case.
 */
package com.fenvanor.gtbpz;

/** 皮肤预览与中心素材映射 */
public final class SkinRes {
    /**
     * These are the two muyu skin indices that both zodiac checks compare against, so
     * isZodiacMuyuSkin and zodiacBackgroundRes must stay in step.
     */
    private static final int ZODIAC_SKIN_A = 3;
    private static final int ZODIAC_SKIN_B = 6;

    private SkinRes() {
    }

    /** 皮肤预览大图 = 中心素材同款 */
    public static int centerRes(int mode, int skinId) {
        if (mode == 1) {
            return beadStyle(skinId);
        }
        if (mode == 2) {
            return incenseStyle(skinId);
        }
        return muyuStyle(skinId);
    }

    public static int previewRes(int mode, int skinId) {
        // Delegating keeps the preview and the center image identical for every mode and skin.
        return centerRes(mode, skinId);
    }

    public static int skinCountForMode(int mode) {
        if (mode == 1) {
            return beadSkinCount();
        }
        if (mode == 2) {
            // Fixed at 3 to match incenseStyle, which has distinct results only for indices 0 to
            // 2.
            return 3;
        }
        return muyuSkinCount();
    }

    public static int muyuStyle(int skinId) {
        int maxIndex = muyuSkinCount() - 1;
        // Clamps to 0..6: -2 becomes 0 and yields ic_muyu_body, and 10 becomes 6 and yields
        // ic_muyu_style_6. Index 0 reaches the default case.
        int id = Math.max(0, Math.min(skinId, maxIndex));
        switch (id) {
            case 1:
                return R.drawable.ic_muyu_body_1;
            case 2:
                return R.drawable.ic_muyu_style_2;
            case 3:
                return R.drawable.ic_muyu_style_3;
            case 4:
                return R.drawable.ic_muyu_style_4;
            case 5:
                return R.drawable.ic_muyu_style_5;
            case 6:
                return R.drawable.ic_muyu_style_6;
            default:
                return R.drawable.ic_muyu_body;
        }
    }

    /** 十二生肖木鱼皮肤。 */
    public static boolean isZodiacMuyuSkin(int skinId) {
        return skinId == ZODIAC_SKIN_A || skinId == ZODIAC_SKIN_B;
    }

    public static int muyuSkinCount() {
        // Raising this without adding a case to muyuStyle sends the new top index to the default
        // drawable.
        return 7;
    }
    /** 生肖木鱼皮肤专属底色，其余皮肤返回 0。 */
    public static int zodiacBackgroundRes(int skinId) {
        if (skinId == ZODIAC_SKIN_B) {
            return R.drawable.bg_zodiac_2;
        }
        if (skinId == ZODIAC_SKIN_A) {
            return R.drawable.bg_zodiac_1;
        }
        return 0;
    }

    public static int beadStyle(int skinId) {
        int maxIndex = beadSkinCount() - 1;
        int id = Math.max(0, Math.min(skinId, maxIndex));
        switch (id) {
            case 1:
                return R.drawable.ic_bead_skin_1;
            case 2:
                return R.drawable.ic_bead_skin_2;
            case 3:
                return R.drawable.ic_bead_skin_3;
            case 4:
                return R.drawable.ic_bead_skin_4;
            case 5:
                return R.drawable.ic_bead_skin_5;
            default:
                return R.drawable.ic_bead_skin_0;
        }
    }

    public static int beadBaseColor(int skinId) {
        // Only negatives are clamped, so index 0, index 5 and anything above 4 all return the
        // default color.
        int id = Math.max(0, skinId);
        switch (id) {
            case 1:
                return 0xFFE8E4DC;
            case 2:
                return 0xFF8B5A2B;
            case 3:
                return 0xFF2E4A3F;
            case 4:
                return 0xFF4A3728;
            default:
                return 0xFFC9A227;
        }
    }

    public static int beadHighlightColor(int skinId) {
        // Follows the same index cases as beadBaseColor and beadShadowColor. Adding a bead skin
        // means editing all three, or the new index gets the default color in each.
        int id = Math.max(0, skinId);
        switch (id) {
            case 1:
                return 0xFFFFFFFF;
            case 2:
                return 0xFFD4A574;
            case 3:
                return 0xFF6FA892;
            case 4:
                return 0xFF7A5C44;
            default:
                return 0xFFFFE9A8;
        }
    }

    public static int beadShadowColor(int skinId) {
        int id = Math.max(0, skinId);
        switch (id) {
            case 1:
                return 0xFF9E9588;
            case 2:
                return 0xFF4A2F18;
            case 3:
                return 0xFF142822;
            case 4:
                return 0xFF241A12;
            default:
                return 0xFF6B4A12;
        }
    }

    public static int incenseStyle(int skinId) {
        // Negatives become 0, and indices 3 and up reach the default preview, the same drawable as
        // index 0.
        int id = Math.max(0, skinId);
        switch (id) {
            case 1:
                return R.drawable.skin_preview_incense_1;
            case 2:
                return R.drawable.skin_preview_incense_2;
            default:
                return R.drawable.skin_preview_incense_0;
        }
    }

    public static int incenseStickColor(int skinId) {
        // Stick and ash colors use the same index cases as incenseStyle.
        int id = Math.max(0, skinId);
        switch (id) {
            case 1:
                return 0xFFE8B84A;
            case 2:
                return 0xFFC62828;
            default:
                return 0xFFF5F5F5;
        }
    }

    public static int incenseAshColor(int skinId) {
        int id = Math.max(0, skinId);
        switch (id) {
            case 1:
                return 0xFFFFCC80;
            case 2:
                return 0xFFFF8A80;
            default:
                return 0xFFE0E0E0;
        }
    }

    public static int beadSkinCount() {
        // Gives indices 0 to 5 for beadStyle's clamp.
        return 6;
    }
}
