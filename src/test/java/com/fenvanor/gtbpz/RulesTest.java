/*
 * Unit tests for the rules held in Prefs, SkinRes and MusicRes, with no activity running. Before
 * each test, the static preferences are rebound to the new application and cleared, so every test
 * starts from empty counters. The tests then write values through Prefs or straight into the
 * muyu_prefs file and check what the getters return.
 */
package com.fenvanor.gtbpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/** The rules the tabs rest on: Prefs' day roll-over and clamps, the skin and music mappings. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        // Prefs keeps the first process's preferences in a static; each test has a new application.
        java.lang.reflect.Field sp = Prefs.class.getDeclaredField("sp");
        sp.setAccessible(true);
        // Nulling sp makes init bind to this test's application instead of keeping a previous one.
        sp.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        Prefs.init(context);
        // Clearing happens after init and uses commit(), which is synchronous, so the next read
        // sees empty preferences.
        context.getSharedPreferences("muyu_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void dayRollOverZeroesTodayButKeepsTotals() {
        Prefs.knockOnce();
        Prefs.knockOnce();
        Prefs.recordIncenseBurn();
        assertEquals(2, Prefs.getToday());
        assertEquals(1, Prefs.getTodayIncense());
        Context context = RuntimeEnvironment.getApplication();
        // A stored day that is not today makes the next read treat it as a new day. Today's counts
        // drop to 0, while the totals stay at 2 knocks and 1 incense.
        context.getSharedPreferences("muyu_prefs", Context.MODE_PRIVATE).edit().putString(Prefs.KEY_DAY, "1").commit();
        assertEquals(0, Prefs.getToday());
        assertEquals(0, Prefs.getTodayIncense());
        assertEquals(2, Prefs.getAll());
        assertEquals(1, Prefs.getAllIncense());
        Prefs.knockOnce();
        // resetToday clears only today's count. The total is 3: the two earlier knocks plus this
        // one.
        Prefs.resetToday();
        assertEquals(0, Prefs.getToday());
        assertEquals(3, Prefs.getAll());

        // the day is the user's local one: in a zone whose date differs from UTC's now, a count
        // made earlier on that local date stays
        TimeZone zone = TimeZone.getTimeZone(ZonedDateTime.now(ZoneOffset.UTC).getHour() >= 12 ? "Etc/GMT-14" : "Etc/GMT+12");
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        try {
            context.getSharedPreferences("muyu_prefs", Context.MODE_PRIVATE).edit()
                    .putString(Prefs.KEY_DAY, String.valueOf(LocalDate.now(zone.toZoneId()).toEpochDay()))
                    .putInt(Prefs.KEY_TODAY, 2).commit();
            // Today's count stays at 2 only if Prefs compares against the local date of the
            // default zone.
            assertEquals(2, Prefs.getToday());
        } finally {
            // The default zone is restored in finally, so later tests in the same JVM are not
            // affected.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void clampsIncenseMinutesAndMainTab() {
        Prefs.setIncenseMinutes(5);
        assertEquals(10, Prefs.getIncenseMinutes());
        Prefs.setIncenseMinutes(200);
        assertEquals(120, Prefs.getIncenseMinutes());
        Prefs.setIncenseMinutes(0);
        assertTrue(Prefs.isIncensePermanent());
        Prefs.setMainTab(9);
        // The main tab is clamped into 0..3: 9 becomes 3 and -1 becomes 0.
        assertEquals(3, Prefs.getMainTab());
        Prefs.setMainTab(-1);
        assertEquals(0, Prefs.getMainTab());
    }

    @Test
    public void skinsAndTonesAreKeptPerMode() {
        Prefs.setMode(0);
        Prefs.setSkin(3);
        // In mode 0 with skin 3 the tone reads 5. Mode 1 then shows its own skin 0 and tone 1, and
        // going back to mode 0 brings skin 3 back.
        assertEquals(5, Prefs.getTone());
        Prefs.setMode(1);
        assertEquals(0, Prefs.getSkin());
        assertEquals(1, Prefs.getTone());
        Prefs.setMode(0);
        assertEquals(3, Prefs.getSkin());
    }

    @Test
    public void skinMappingsClampPerMode() {
        // Out-of-range skins are clamped per mode: -2 gives mode 0's first drawable and 9 gives
        // its last, and 8 gives mode 1's last bead skin.
        assertEquals(R.drawable.ic_muyu_body, SkinRes.centerRes(0, -2));
        assertEquals(R.drawable.ic_muyu_style_6, SkinRes.centerRes(0, 9));
        assertEquals(R.drawable.ic_bead_skin_5, SkinRes.centerRes(1, 8));
        assertEquals(R.drawable.skin_preview_incense_0, SkinRes.centerRes(2, 3));
        assertTrue(SkinRes.isZodiacMuyuSkin(3));
        assertFalse(SkinRes.isZodiacMuyuSkin(4));
        // Skin 6 maps to the second zodiac background, and a skin that is not a zodiac skin maps
        // to 0, which means no background.
        assertEquals(R.drawable.bg_zodiac_2, SkinRes.zodiacBackgroundRes(6));
        assertEquals(0, SkinRes.zodiacBackgroundRes(1));
    }

    @Test
    public void musicNamesMapToKeysAndCategories() {
        String heal = MusicRes.nameAt(MusicRes.CAT_HEAL, 3);
        // Index 3 of the heal category maps to key music_heal_04, and that name maps back to the
        // heal category.
        assertEquals("music_heal_04", MusicRes.keyForName(heal, MusicRes.CAT_HEAL));
        assertEquals(MusicRes.CAT_HEAL, MusicRes.categoryForName(heal));
        assertEquals("music_chant_05", MusicRes.keyForName("29", MusicRes.CAT_CHANT));
        assertEquals("music_heal_01", MusicRes.keyForName("unknown", MusicRes.CAT_HEAL));
        assertEquals(MusicRes.nameAt(MusicRes.CAT_CHANT, 0), MusicRes.nameAt(MusicRes.CAT_CHANT, 99));
        // Storing a name is enough to set the music category as well.
        Prefs.setMusic(heal);
        assertEquals(MusicRes.CAT_HEAL, Prefs.getMusicCategory());
        assertEquals(heal, Prefs.getMusic());
    }
}
