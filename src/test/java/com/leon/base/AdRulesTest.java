/*
 * Checks the ad rules of a launch by editing the mock server's config before driving the splash
 * chain with launch, consent and next from SplashChainTest. Afterwards it reads what SPUtils
 * stored and which ad ids were posted to the server's report paths. Two tests call AdKaiPingUtils
 * and TTAdManagerHolder directly and count EventBus events through the AdEvents subscriber. Report
 * counts are taken before each launch, so adIds sees only the reports of that launch.
 */
package com.leon.base;

import static com.leon.base.SplashChainTest.consent;
import static com.leon.base.SplashChainTest.launch;
import static com.leon.base.SplashChainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.fenvanor.gtbpz.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.leon.base.ad.AdKaiPingUtils;
import com.leon.base.ad.TTAdManagerHolder;
import com.leon.base.event.GromoreInitEvent;
import com.leon.base.event.SplashAdCloseEvent;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.Const;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The ad rules the launch rests on: the server's ad places, the daily reward-pop reset, the shield. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdRulesTest extends AppTest {

    @Test
    public void serverAdPlacesDecideWhichAdsShow() {
        // Edited before launch, so the config fetched during the chain carries these switches.
        JsonObject places = server.config().getAsJsonObject("adConfig").getAsJsonObject("places");
        places.getAsJsonObject("splash").addProperty("show", true);
        places.getAsJsonObject("splash_second").addProperty("show", false);
        places.getAsJsonObject("ji_li_float").addProperty("show", false);
        // With the place removed, a stored exit ad must still end up off.
        places.remove("exit_app");
        // what an earlier launch stored from the stock config
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // All three places start stored as shown, so each false read later comes from the server's
        // answer.
        for (String place : new String[]{SPUtils.AD_SPLASH_SECOND, SPUtils.AD_JI_LI_FLOAT, SPUtils.AD_EXIT_APP}) {
            sp.setAdPlace(place, true, "stub-" + place.replace('_', '-'), 1, 0, 0, 0, "");
        }
        // The count of reports so far, so adIds reads only those from this launch.
        int shows = server.posted(Const.AD_SHOW).size();
        launch();
        consent().findViewById(R.id.tv_agree).performClick();
        Activity home = next(60_000);
        assertTrue(home instanceof MainActivity);
        // Gives the home screen time to show and report its ads.
        AppHost.run(3_000);

        assertTrue(sp.getSplashAdShow());
        assertEquals("stub-splash", sp.getSplashAdId());
        assertFalse(sp.getSplashSecondAdShow());
        assertFalse(sp.getJiLiFloatAdShow());
        assertFalse(sp.getExitAppAdShow());
        List<String> shown = adIds(Const.AD_SHOW, shows);
        assertTrue(shown.toString(), shown.contains("stub-splash") && shown.contains("stub-home-flash"));
        assertFalse(shown.contains("stub-splash-second"));
        // With the reward float off, its menu on the home screen is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.obtain_time_menu).getVisibility());
    }

    @Test
    public void launchResetsRewardPopCountOnANewDay() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        // Yesterday's date in the same pattern, with 3 pops used on that day.
        sp.setCurrentJiLiPopAdDate(day.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
        sp.setCurrentJiLiPopAdCount(3);
        launch();
        // A new day resets the count to 0 and stores today's date.
        assertEquals(0, sp.getCurrentJiLiPopAdCount());
        assertEquals(day.format(new Date()), sp.getCurrentJiLiPopAdDate());

        sp.setCurrentJiLiPopAdCount(2);
        // A second launch on the same day leaves the count as it is.
        launch();
        assertEquals(2, sp.getCurrentJiLiPopAdCount());
    }

    @Test
    public void shieldConditionTurnsAdsOffOnlyWhileServerSwitchIsOn() {
        // Developer options on: the shield condition holds on the device side.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        server.config().getAsJsonObject("appInterface").addProperty("shieldSwitch", true);
        ShieldEvents events = new ShieldEvents();
        EventBus.getDefault().register(events);
        // The count of ad requests so far, so only this launch's requests are read.
        int requests = server.posted(Const.AD_REQUEST).size();
        Activity splash = launch();

        // consent runs the shield checks while the stored switch is still off: nothing changes
        consent().findViewById(R.id.tv_agree).performClick();
        assertEquals(0, events.count);
        assertFalse(ShieldUtils.getInstance().getShieldCloseAd());

        // the chain stores the server's switch, checks again, and goes home without a splash ad
        assertTrue(next(60_000) instanceof MainActivity);
        assertEquals(1, events.count);
        assertTrue(ShieldUtils.getInstance().getShieldCloseAd());
        // The splash layout is hidden, since the shield closed the ads before any splash ad was
        // requested.
        assertEquals(View.GONE, splash.findViewById(R.id.ad_layout).getVisibility());
        List<String> requested = adIds(Const.AD_REQUEST, requests);
        assertFalse(requested.toString(), requested.contains("stub-splash") || requested.contains("stub-splash-second"));
    }

    @Test
    public void splashThatNeverLoadsClosesOnce() {
        AdEvents events = new AdEvents();
        EventBus.getDefault().register(events);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an empty ad id fails every load: two retries, then one close, and no later timeout
        AdKaiPingUtils.getInstance().showAd(activity, "", 1, new FrameLayout(activity));
        // Thirty seconds cover every retry and any timeout that could close the ad a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, events.closes);
    }

    @Test
    public void adSdkStartAskedTwiceReportsItsSuccess() {
        AdEvents events = new AdEvents();
        EventBus.getDefault().register(events);
        TTAdManagerHolder.init(RuntimeEnvironment.getApplication(), "gtbpz");
        // Asked twice, the start must still post exactly one event, and it must report success.
        TTAdManagerHolder.init(RuntimeEnvironment.getApplication(), "gtbpz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(true), events.starts);
    }

    /**
     * Collects the adId of each report posted to the path from index from on, in the order posted.
     */
    private static List<String> adIds(String path, int from) {
        List<String> ids = new ArrayList<>();
        for (JsonObject report : server.posted(path).subList(from, server.posted(path).size())) {
            ids.add(report.get("adId").getAsString());
        }
        return ids;
    }

    /**
     * Public and static so EventBus can call the subscriber methods. Each test registers a fresh
     * instance.
     */
    public static class AdEvents {
        int closes;
        final List<Boolean> starts = new ArrayList<>();

        @Subscribe
        public void onClose(SplashAdCloseEvent event) {
            closes++;
        }

        @Subscribe
        public void onStart(GromoreInitEvent event) {
            starts.add(event.isInitSuccess());
        }
    }

    /**
     * Counts shield events. One is expected only after the server's switch has been stored.
     */
    public static class ShieldEvents {
        int count;

        @Subscribe
        public void onShield(ShieldCloseAdEvent event) {
            count++;
        }
    }
}
