/*
 * Drives the main activity under Robolectric on a fixed 360x640dp xhdpi screen. It checks the four
 * bottom-navigation tabs and which tab fragment is visible, the tab-change, exit and open-time
 * interstitials, Back's route to the home screen, and the two floating menus. Each test launches
 * through the inherited launch helper. It then steps or waits on the scheduler with AppHost.run
 * and waitFor, so assertions come after queued ad and network work has run. Static state such as
 * Build.BRAND and the scene or place config is changed before launch, because the screen reads it
 * while starting.
 */
package com.fenvanor.gtbpz.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.leon.base.activity.MarketCommentActivity;
import com.leon.base.ad.AdKaiPingExitAppUtils;
import com.leon.base.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/** Job 3, the main screen: tabs, tab-change interstitial, Back, and the home ad surfaces. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest extends HomeHost {

    @Test
    public void fourTabsAndTheLastOneReopensOnTheNextLaunch() throws Exception {
        MainActivity main = launch();
        // The menu titles must match in order, so adding or reordering a tab changes both this
        // array and the index-based checks below.
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottomNav)).getMenu();
        String[] titles = {"木鱼", "念珠", "烧香", "我的"};
        assertEquals(4, menu.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        // Tab fragments are found by tag, and only the first tab's fragment is visible right after
        // launch.
        assertTrue(shown(main, "tab_muyu"));
        main.findViewById(R.id.tab_beads).performClick();
        assertTrue(shown(main, "tab_bead"));
        assertFalse(shown(main, "tab_muyu"));

        // The relaunch after AppHost.endProcess must bring back the beads tab. The last tab is
        // therefore kept across a restart, in both the visible fragment and the nav selection.
        AppHost.endProcess();
        MainActivity again = launch();
        assertTrue(shown(again, "tab_bead"));
        assertFalse(shown(again, "tab_muyu"));
        assertEquals(R.id.tab_beads, ((BottomNavigationView) again.findViewById(R.id.bottomNav)).getSelectedItemId());
    }

    @Test
    public void everyThirdTabChangeShowsTheInterstitial() {
        MainActivity main = launch();
        main.findViewById(R.id.tab_beads).performClick();
        main.findViewById(R.id.tab_incense).performClick();
        // Two changes (wooden fish to beads, beads to incense) plus 500 ms of queued work must not
        // yet have requested the tab-change placement.
        AppHost.run(500);
        assertEquals(0, count(Const.AD_REQUEST, "stub-tab-change"));
        // The third change is the one that must reach a show of the tab-change placement.
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(waitFor(() -> count(Const.AD_SHOW, "stub-tab-change") == 1));
    }

    @Test
    public void backShowsTheExitAdThenGoesToTheHomeScreen() {
        MainActivity main = launch();
        // Cleared so the later peeks see only what the Back press starts.
        shadowOf(main).clearNextStartedActivities();
        // Both halves of the key press are sent, as a device would send them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After 200 ms the exit ad sits in ad_layout and nothing has been started yet, so leaving
        // waits for the ad to close.
        AppHost.run(200);
        ViewGroup adLayout = main.findViewById(com.leon.base.R.id.ad_layout);
        assertEquals("广告", ((TextView) adLayout.getChildAt(0)).getText().toString());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // the SDK may hand an ad without a mediation manager; it closes all the same
        Object exitAd = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AdKaiPingExitAppUtils.class, "utils"), "mCsjSplashAd");
        ReflectionHelpers.setField(exitAd, "mediationManager", null);

        // Once the ad closes, a home intent (ACTION_MAIN with CATEGORY_HOME) is started and the ad
        // layout is emptied. The activity is not finishing, so the app goes to the background
        // rather than closing.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(1, count(Const.AD_SHOW, "stub-exit-app"));
        assertEquals(0, adLayout.getChildCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeInterstitialShowsOnOpen() {
        launch();
        // Exactly one show of the home-flash placement must follow a plain launch.
        assertTrue(waitFor(() -> count(Const.AD_SHOW, "stub-home-flash") == 1));
    }

    @Test
    public void commentFloatButtonGoesToTheStoreAndOnReturnRemovesTheAds() {
        // The brand is set before launch, and the store package asserted below follows from it.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        MainActivity main = launch();
        View floatMenu = main.findViewById(com.leon.base.R.id.float_menu);
        assertEquals(View.VISIBLE, floatMenu.getVisibility());
        tap(main, floatMenu, 0.5f, 0.5f);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The review text is put on the clipboard before the store opens.
        assertEquals("敲木鱼很解压，禅意满满，五星好评！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The store is started for a result, and that returned result drives the ad removal
        // checked next.
        Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.bbk.appstore", store.getPackage());
        assertEquals("market://details?id=com.fenvanor.gtbpz&th_name=need_comment", store.getDataString());

        // A RESULT_OK return hides the comment float. It also saves the float scene's id as the
        // first scene post and hides the reward menu as well.
        shadowOf(main).receiveResult(store, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> floatMenu.getVisibility() == View.GONE));
        assertEquals(scene("float").get("id").getAsString(), posted(Const.SCENE_SAVE).get(0).get("sceneId").getAsString());
        assertEquals(View.GONE, main.findViewById(com.leon.base.R.id.obtain_time_menu).getVisibility());
    }

    @Test
    public void rewardFloatButtonPlaysARewardAdForFreeTime() {
        MainActivity main = launch();
        View rewardMenu = main.findViewById(com.leon.base.R.id.obtain_time_menu);
        assertEquals(View.VISIBLE, rewardMenu.getVisibility());
        // Tapped off-centre at 30% across and 70% down the view, through the inherited tap helper.
        tap(main, rewardMenu, 0.3f, 0.7f);
        // The reward ad posts free time under the free-float id, and exactly one show of the float
        // reward placement is counted.
        assertTrue(waitFor(() -> posted(Const.FREE_TIME_ADVERT).size() == 1));
        assertEquals("free-float", posted(Const.FREE_TIME_ADVERT).get(0).get("freeTimeId").getAsString());
        assertEquals(1, count(Const.AD_SHOW, "stub-ji-li-float"));
    }

    @Test
    public void rewardPopDialogComesAfterTheServersIntervalAndGivesFreeTime() {
        // Gives the pop placement a 2-second interval before launch, after which the reward dialog
        // appears.
        place("ji_li_pop").addProperty("second", 2);
        launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("+300", ((TextView) pop.findViewById(com.leon.base.R.id.free_time_tv)).getText().toString());
        // Tapping the ad image closes the dialog at once, and the free-time post with the free-pop
        // id follows.
        pop.findViewById(com.leon.base.R.id.ad_iv).performClick();
        assertFalse(pop.isShowing());
        assertTrue(waitFor(() -> posted(Const.FREE_TIME_ADVERT).size() == 1));
        assertEquals("free-pop", posted(Const.FREE_TIME_ADVERT).get(0).get("freeTimeId").getAsString());
    }

    @Test
    public void commentPromptOpensAndACommentInTheStoreClosesIt() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        // A 1-second looper scene makes the comment prompt start soon after launch.
        scene("looper").addProperty("second", 1);
        MainActivity main = launch();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The prompt is built from the intent the main activity started, so it receives the same
        // extras.
        ActivityController<MarketCommentActivity> prompt = Robolectric.buildActivity(MarketCommentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        prompt.get().findViewById(com.leon.base.R.id.comment_iv).performClick();
        assertEquals("com.bbk.appstore", shadowOf(prompt.get()).getNextStartedActivityForResult().intent.getPackage());
        // Leaving for the store and coming back is played out as pause, stop, restart and resume.
        // After that the prompt finishes and the looper scene's id is saved.
        prompt.pause().stop().restart().resume();
        assertTrue(waitFor(() -> prompt.get().isFinishing()));
        assertEquals(scene("looper").get("id").getAsString(), posted(Const.SCENE_SAVE).get(0).get("sceneId").getAsString());
    }

    @Test
    public void screenRecordingHidesTheHomeAdSurfaces() {
        // shieldSwitch is turned on in the config before launch.
        server.config().getAsJsonObject("appInterface").addProperty("shieldSwitch", true);
        scene("looper").addProperty("second", 1);
        MainActivity main = launch();
        Activity prompt = AppHost.follow(main, 10_000);
        assertTrue(prompt instanceof MarketCommentActivity);
        View floatMenu = main.findViewById(com.leon.base.R.id.float_menu);
        View rewardMenu = main.findViewById(com.leon.base.R.id.obtain_time_menu);
        assertEquals(View.VISIBLE, floatMenu.getVisibility());

        // Adding a display is the trigger here. Within 500 ms both floating menus are gone and the
        // open prompt is finishing.
        ShadowDisplayManager.addDisplay("w360dp-h640dp");
        AppHost.run(500);
        assertEquals(View.GONE, floatMenu.getVisibility());
        assertEquals(View.GONE, rewardMenu.getVisibility());
        assertTrue(prompt.isFinishing());
    }

    /**
     * Throws NullPointerException when no fragment with that tag has been added, because
     * findFragmentByTag returns null.
     */
    private static boolean shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }
}
