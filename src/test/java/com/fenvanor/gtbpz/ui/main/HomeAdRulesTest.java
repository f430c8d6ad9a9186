/*
 * Ad and prompt rules on the main screen, checked against the StubServer. Each test edits the
 * server's place or scene config, launches through the splash chain, acts on the screen, and
 * counts the requests and shows posted with a given adId. Counts start from the beginning of the
 * test, and endProcess within a test starts a new process with the config changes kept.
 */
package com.fenvanor.gtbpz.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.R;
import com.leon.base.utils.Const;
import com.leon.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

/** The rules the main screen's ads rest on: every-N counting, the chains and fall-backs, limits, the shield. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeAdRulesTest extends HomeHost {

    @Test
    public void tabChangesCountOnlyRealChangesAndStopOnceCommented() {
        // With the tab_change count set to 0, each real tab change requests an ad.
        place("tab_change").addProperty("count", 0);
        MainActivity main = launch();
        main.findViewById(R.id.tab_beads).performClick();
        // Tapping the tab that is already selected is not a change, so only one request is made.
        main.findViewById(R.id.tab_beads).performClick();
        AppHost.run(300);
        assertEquals(1, count(Const.AD_REQUEST, "stub-tab-change"));
        main.findViewById(R.id.tab_incense).performClick();
        AppHost.run(300);
        assertEquals(2, count(Const.AD_REQUEST, "stub-tab-change"));
        // Once the user has commented, tab changes request nothing and the stored counter stays at
        // 0.
        SPUtils.getInstance(main).setMarketCommented(true);
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.run(300);
        assertEquals(2, count(Const.AD_REQUEST, "stub-tab-change"));
        assertEquals(0, SPUtils.getInstance(main).getCurrentTabChangeCount());
    }

    @Test
    public void secondHomeInterstitialFollowsTheFirstOrStandsAlone() throws Exception {
        place("home_flash_second").addProperty("show", true);
        launch();
        assertTrue(waitFor(() -> count(Const.AD_SHOW, "stub-home-flash-second") == 1));
        // With the second place on, it shows after the first, and each shows once.
        assertEquals(1, count(Const.AD_SHOW, "stub-home-flash"));

        // The process ends but the config keeps home_flash_second on. The shows counted for this
        // test total 2, the second of them from this launch.
        AppHost.endProcess();
        place("home_flash").addProperty("show", false);
        launch();
        assertTrue(waitFor(() -> count(Const.AD_SHOW, "stub-home-flash-second") == 2));
        // With home_flash off, the second place still shows on its own, and the first place's
        // count stays at 1.
        assertEquals(1, count(Const.AD_SHOW, "stub-home-flash"));
    }

    @Test
    public void backGoesHomeAtOnceWithoutAnExitAdOrWhenItFails() throws Exception {
        place("exit_app").addProperty("show", false);
        MainActivity main = launch();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With the exit ad off, back starts the home screen at once, with no looper time.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        AppHost.endProcess();
        // An empty id makes the exit ad fail. After 100 ms home is still started, and the ad is
        // never shown.
        place("exit_app").addProperty("id", "");
        MainActivity again = launch();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.run(100);
        assertTrue(shadowOf(again).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, count(Const.AD_SHOW, "stub-exit-app"));
    }

    @Test
    public void rewardFloatCloseIconHidesItWithoutAnAd() {
        MainActivity main = launch();
        View rewardMenu = main.findViewById(com.leon.base.R.id.obtain_time_menu);
        // The tap goes through the window at the centre of the close icon, the way a finger would
        // hit it.
        tap(main, main.findViewById(com.leon.base.R.id.obtain_time_close_iv), 0.5f, 0.5f);
        assertEquals(View.GONE, rewardMenu.getVisibility());
        AppHost.run(300);
        assertEquals(0, count(Const.AD_REQUEST, "stub-ji-li-float"));
    }

    @Test
    public void rewardPopStopsAtTheServersDailyCount() {
        // The pop comes after 1 second and is limited to once a day by the server's count.
        place("ji_li_pop").addProperty("second", 1);
        place("ji_li_pop").addProperty("count", 1);
        MainActivity main = launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(com.leon.base.R.id.close_iv).performClick();
        // After closing, four more seconds bring no new dialog: the latest one is still the closed
        // pop. The stored count is 1 and no ad was requested.
        AppHost.run(4_000);
        assertEquals(pop, ShadowDialog.getLatestDialog());
        assertFalse(pop.isShowing());
        assertEquals(1, SPUtils.getInstance(main).getCurrentJiLiPopAdCount());
        assertEquals(0, count(Const.AD_REQUEST, "stub-ji-li-pop"));
    }

    @Test
    public void commentEntrancesFollowTheSceneConfig() {
        // With both scenes off, the float entrance is hidden and no prompt activity starts within
        // 8 seconds, even though the interval is 1 second.
        scene("float").addProperty("status", 0);
        scene("looper").addProperty("status", 0);
        scene("looper").addProperty("second", 1);
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(com.leon.base.R.id.float_menu).getVisibility());
        assertEquals(null, AppHost.follow(main, 8_000));
    }

    @Test
    public void afterTheShieldNoPromptComes() {
        server.config().getAsJsonObject("appInterface").addProperty("shieldSwitch", true);
        // the prompt's interval runs on a real timer
        scene("looper").addProperty("second", 2);
        MainActivity main = launch();
        ShadowDisplayManager.addDisplay("w360dp-h640dp");
        AppHost.run(200);
        // With the shield switch on, 12 seconds pass with a 2-second interval and no prompt
        // activity starts.
        assertEquals(null, AppHost.follow(main, 12_000));
    }
}
