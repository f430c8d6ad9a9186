/*
 * Exercises the 我的 tab of the main activity against the test server: the counters, the agreement
 * web pages, feedback and contact, the rate row with its scene save and ad-removal event, and the
 * reward row and personalisation switch. openMine must run first, since it stores the controller
 * and activity in the fields that row, started and reshowMine use. Rows are taken from rvMineMenu
 * by adapter position, so the tests depend on the order: rows 0 to 3 are agreements, then feedback
 * 4, contact 5, rate 6, reward 7 and the personal switch 8. reshowMine switches away and back so
 * the tab binds its rows again.
 */
package com.fenvanor.gtbpz.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.google.gson.JsonObject;
import com.leon.base.activity.FeedbackActivity;
import com.leon.base.activity.WebActivity;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.utils.Const;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab (MineFragment) reached through the bottom nav, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest extends AppTest {

    /**
     * Set by openMine and shared by every helper below.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void openMine() {
        controller = AppHost.launchHome();
        main = controller.get();
        // Cleared so started() and the null checks see only what the tab itself launches.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.run(300);
    }

    /**
     * Hiding and showing the tab again is what makes it reread stored values, as the counter, rate
     * and switch checks rely on.
     */
    private void reshowMine() {
        main.findViewById(R.id.tab_muyu).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        AppHost.run(200);
    }

    private View row(int position) {
        RecyclerView menu = main.findViewById(R.id.rvMineMenu);
        // Scrolled first because findViewHolderForAdapterPosition returns null for positions not
        // laid out, which would throw below.
        menu.scrollToPosition(position);
        AppHost.run(100);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started() {
        // Waits up to 5 s for a start, then pops it; if nothing was started it returns null.
        AppHost.until(() -> shadowOf(main).peekNextStartedActivity() != null, 5_000);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void countsAndAgreementPages() {
        Context app = RuntimeEnvironment.getApplication();
        // Prefs is initialised before use. The first knock and the first incense burn are counted
        // on the current day.
        Prefs.init(app);
        Prefs.knockOnce();
        Prefs.recordIncenseBurn();
        // Overwrites the stored day with "1", so the next two knocks count on a new day. That
        // gives today 2 and total 3 for knocks, and today 0 and total 1 for incense.
        app.getSharedPreferences("muyu_prefs", Context.MODE_PRIVATE).edit().putString(Prefs.KEY_DAY, "1").commit();
        Prefs.knockOnce();
        Prefs.knockOnce();
        openMine();
        assertEquals("2 次", ((TextView) main.findViewById(R.id.tvTodayMerit)).getText().toString());
        assertEquals("3 次", ((TextView) main.findViewById(R.id.tvTotalMerit)).getText().toString());
        assertEquals("0 炷", ((TextView) main.findViewById(R.id.tvTodayIncense)).getText().toString());
        assertEquals("1 炷", ((TextView) main.findViewById(R.id.tvTotalIncense)).getText().toString());
        // counted elsewhere, shown when the tab is shown again
        Prefs.recordIncenseBurn();
        reshowMine();
        assertEquals("1 炷", ((TextView) main.findViewById(R.id.tvTodayIncense)).getText().toString());

        String[] pages = {"privacy", "user", "personal", "sdk"};
        String[] titles = {"隐私政策", "用户协议", "个人信息收集清单", "第三方SDK清单"};
        for (int i = 0; i < 4; i++) {
            row(i).performClick();
            Intent web = started();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // Each URL is the server base URL plus /files/pages/ plus the page name plus .html,
            // for rows 0 to 3 in order.
            assertEquals(server.getBaseUrl() + "/files/pages/" + pages[i] + ".html", web.getStringExtra("url"));
            assertEquals(titles[i], web.getStringExtra("title"));
        }
        JsonObject agreements = server.config().getAsJsonObject("agreements");
        // Without agreement "1" the privacy row starts nothing and shows the unavailable toast. It
        // is put back in finally even when an assertion fails.
        String privacy = agreements.remove("1").getAsString();
        try {
            row(0).performClick();
            assertTrue(AppHost.until(() -> main.getString(R.string.mine_agreement_unavailable).equals(ShadowToast.getTextOfLatestToast()), 5_000));
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            agreements.addProperty("1", privacy);
        }
    }

    @Test
    public void feedbackReachesServerAndContactMailsTheServersAddress() {
        openMine();
        row(4).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        Activity feedback = AppHost.start(intent);
        // An empty commit only shows a toast, and after 500 ms still nothing has been posted.
        feedback.findViewById(com.leon.base.R.id.btn_commit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        AppHost.run(500);
        assertTrue(server.posted(Const.FEED_BACK).isEmpty());
        feedback.findViewById(com.leon.base.R.id.type_2_tv).performClick();
        ((EditText) feedback.findViewById(com.leon.base.R.id.edt_message)).setText("敲击声有点小");
        ((EditText) feedback.findViewById(com.leon.base.R.id.edt_contact)).setText("qq 12345");
        // The counter shows the message's six characters against the 200 limit.
        assertEquals("6/200", ((TextView) feedback.findViewById(com.leon.base.R.id.tv_message_number)).getText().toString());
        feedback.findViewById(com.leon.base.R.id.btn_commit).performClick();
        assertTrue(AppHost.until(feedback::isFinishing, 5_000));
        assertEquals(1, server.posted(Const.FEED_BACK).size());
        JsonObject sent = server.posted(Const.FEED_BACK).get(0);
        assertEquals("敲击声有点小", sent.get("content").getAsString());
        assertEquals("qq 12345", sent.get("contact").getAsString());
        // The posted category is the label text of the chosen type view.
        assertEquals(((TextView) feedback.findViewById(com.leon.base.R.id.type_2_tv)).getText().toString(), sent.get("category").getAsString());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // The contact row shows the server's address as its subtitle, and a tap opens a chooser
        // wrapping an ACTION_SENDTO mailto intent.
        TextView email = row(5).findViewById(R.id.tvSubtitle);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("support@example.com", email.getText().toString());
        row(5).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        // After the stored email is overwritten through SPUtils, the row starts nothing and shows
        // the contact-unavailable toast.
        SPUtils.getInstance(main).setEmail("");
        row(5).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.mine_contact_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateRowGoesToStoreAndSavesTheSceneOnReturn() {
        ShadowBuild.setBrand("vivo");
        // its own id: the server counts a saved scene as done for every later launch
        JsonObject fixed = server.config().getAsJsonObject("scene").getAsJsonObject("fixed");
        // The id is read during launch: it is restored right after openMine, yet the later scene
        // save still carries scene-fixed-rate.
        fixed.addProperty("id", "scene-fixed-rate");
        RemoveAd removeAd = new RemoveAd();
        try {
            openMine();
        } finally {
            fixed.addProperty("id", "scene-fixed");
        }
        // Registered after launch, so only ad-removal events from this flow are counted.
        EventBus.getDefault().register(removeAd);
        assertEquals(View.VISIBLE, row(6).getVisibility());
        row(6).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("敲木鱼很解压，禅意满满，五星好评！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.bbk.appstore", store.getPackage());
        assertEquals("market://details?id=" + main.getPackageName() + "&th_name=need_comment", store.getDataString());
        // Tapping alone saves nothing; the scene save waits for the return from the store.
        assertTrue(server.posted(Const.SCENE_SAVE).isEmpty());
        // the user leaves for the store and comes back
        controller.pause().stop();
        AppHost.run(200);
        controller.restart().resume();
        // On return, exactly one removal event is posted and one scene save goes out with the
        // captured id. The commented flag is also stored in SPUtils.
        assertTrue(AppHost.until(() -> removeAd.count > 0, 5_000));
        assertEquals(1, server.posted(Const.SCENE_SAVE).size());
        assertEquals("scene-fixed-rate", server.posted(Const.SCENE_SAVE).get(0).get("sceneId").getAsString());
        assertTrue(SPUtils.getInstance(main).getMarketCommented());
        assertEquals(1, removeAd.count);
        // bound again when the tab is shown again: hidden, and a tap only shows the tip
        reshowMine();
        assertEquals(View.GONE, row(6).getVisibility());
        // Cleared so the null check sees only this tap's effect.
        shadowOf(main).clearNextStartedActivities();
        row(6).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.mine_rate_ad_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardRowGrantsFreeTimeOnceAndSwitchKeepsRecommend() {
        openMine();
        assertEquals(View.VISIBLE, row(7).getVisibility());
        row(7).performClick();
        // Waits up to 8 s for the reward ad's free-time post, which carries the free-fixed id. The
        // row is hidden afterwards.
        assertTrue(AppHost.until(() -> !server.posted(Const.FREE_TIME_ADVERT).isEmpty(), 8_000));
        assertEquals("free-fixed", server.posted(Const.FREE_TIME_ADVERT).get(0).get("freeTimeId").getAsString());
        assertEquals(View.GONE, row(7).getVisibility());
        // A second tap only shows the tip. Even after 500 ms, the count of free-time posts stays
        // at one.
        row(7).performClick();
        assertEquals(main.getString(R.string.mine_reward_ad_tip), ShadowToast.getTextOfLatestToast());
        AppHost.run(500);
        assertEquals(1, server.posted(Const.FREE_TIME_ADVERT).size());

        // The switch starts checked. Turning it off stores recommend as false and pushes a privacy
        // config to the ad SDK with personal ads limited and programmatic recommendation off.
        Switch personal = row(8).findViewById(R.id.swToggle);
        assertTrue(personal.isChecked());
        personal.performClick();
        assertFalse(SPUtils.getInstance(main).getRecommendSwitch());
        assertNotNull(TTAdSdk.getAdManager().getConfig());
        assertTrue(TTAdSdk.getAdManager().getConfig().getCustomController().getMediationPrivacyConfig().isLimitPersonalAds());
        assertFalse(TTAdSdk.getAdManager().getConfig().getCustomController().getMediationPrivacyConfig().isProgrammaticRecommend());
        // the tab shown again keeps the stored answer
        reshowMine();
        assertFalse(((Switch) row(8).findViewById(R.id.swToggle)).isChecked());
    }

    public static class RemoveAd {
        int count;

        @Subscribe
        public void onEvent(MarketCommentRemoveAdEvent event) {
            count++;
        }
    }
}
