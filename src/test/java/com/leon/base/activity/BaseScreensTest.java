/*
 * Builds the base library's ad, comment and VIP screens from the intents the app itself starts. It
 * catches them in the starting activity's queue and drives them through AppHost. The test
 * registers itself on EventBus, where closed and removeAd count the close and remove-ad events the
 * screens post. The server's config is changed before home is launched, so the app reads the
 * changed values. Results are checked through posted bodies, stored flags, and whether a screen
 * finishes within a span of looper time.
 */
package com.leon.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.fenvanor.gtbpz.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.leon.base.R;
import com.leon.base.base.BaseDataVipActivity;
import com.leon.base.base.BaseViewVipActivity;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.event.MediationForegroundCloseEvent;
import com.leon.base.utils.Const;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

/** The base library's ad and comment screens, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseScreensTest extends AppTest {

    /**
     * Counts MediationForegroundCloseEvent deliveries after this test registers; it stays zero
     * before that.
     */
    private int closed;
    private int removeAd;

    @Subscribe
    public void onForegroundClose(MediationForegroundCloseEvent event) {
        closed++;
    }

    @Subscribe
    public void onRemoveAd(MarketCommentRemoveAdEvent event) {
        removeAd++;
    }

    /**
     * The served config for one ad place; tests change it before launching home.
     */
    private JsonObject place(String name) {
        return server.config().getAsJsonObject("adConfig").getAsJsonObject("places").getAsJsonObject(name);
    }

    /** Runs until the activity starts one of the given class (ignoring others), or returns null. */
    private static Intent started(Activity from, Class<?> cls, long millis) {
        // Each 100 ms step drains the whole queue, so intents of other classes are dropped for
        // good; 5_000 means 50 checks.
        for (long t = 0; t < millis; t += 100) {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            AppHost.run(100);
        }
        return null;
    }

    /**
     * True if any body posted to path carries this adId.
     */
    private static boolean adPosted(String path, String adId) {
        for (JsonObject body : server.posted(path)) {
            if (adId.equals(body.get("adId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void vipScreensCloseOnBackUnlessOpenedFromTheGuide() {
        for (Class<? extends Activity> vip : List.of(BaseDataVipActivity.class, BaseViewVipActivity.class)) {
            // Back is sent as a down and up pair. The screen must finish only when from_guide is
            // 0, and the failure message names the screen and value.
            for (int fromGuide : new int[]{0, 1}) {
                Activity screen = Robolectric.buildActivity(vip, new Intent().putExtra("from_guide", fromGuide)).setup().get();
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                assertEquals(vip.getSimpleName() + " from_guide " + fromGuide, fromGuide == 0, screen.isFinishing());
            }
        }
    }

    @Test
    public void marketCommentPromptRefusedThenCommentedClosesOnRemoveAd() {
        // The brand is set before home launches; with it, the comment tap must target the store
        // package checked below.
        ShadowBuild.setBrand("vivo");
        JsonObject looper = server.config().getAsJsonObject("scene").getAsJsonObject("looper");
        looper.addProperty("second", 1);
        // its own id: the server counts a saved scene as done for every later launch
        looper.addProperty("id", "scene-looper-prompt");
        MainActivity main = AppHost.launchHome().get();
        // Registered after home is up, so only events posted from here on are counted.
        EventBus.getDefault().register(this);
        Intent prompt = started(main, MarketCommentActivity.class, 10_000);
        assertNotNull(prompt);
        ActivityController<? extends Activity> first = AppHost.build(prompt);
        // The showing flag is set while the prompt is up and cleared once it is refused and
        // destroyed.
        assertTrue(SPUtils.getInstance(main).getMarketCommentShowing());
        first.get().findViewById(R.id.refuse_iv).performClick();
        assertTrue(first.get().isFinishing());
        AppHost.end(first);
        assertFalse(SPUtils.getInstance(main).getMarketCommentShowing());

        // the looper asks again; this time the user goes to the store and comes back
        prompt = started(main, MarketCommentActivity.class, 10_000);
        assertNotNull(prompt);
        ActivityController<? extends Activity> second = AppHost.build(prompt);
        // Tapping comment starts the store but saves no scene yet; the save comes only after the
        // user returns.
        second.get().findViewById(R.id.comment_iv).performClick();
        Intent store = shadowOf(second.get()).getNextStartedActivity();
        assertEquals("com.bbk.appstore", store.getPackage());
        assertTrue(server.posted(Const.SCENE_SAVE).isEmpty());
        // Stopping, spending 200 ms away and restarting acts out the trip to the store and back.
        // The prompt must then finish within five seconds, post the scene save with the looper's
        // id, store the commented flag and send one remove-ad event.
        second.pause().stop();
        AppHost.run(200);
        second.restart().resume();
        assertTrue(AppHost.until(second.get()::isFinishing, 5_000));
        assertEquals("scene-looper-prompt", server.posted(Const.SCENE_SAVE).get(0).get("sceneId").getAsString());
        assertTrue(SPUtils.getInstance(main).getMarketCommented());
        assertEquals(1, removeAd);
        AppHost.end(second);
        assertFalse(SPUtils.getInstance(main).getMarketCommentShowing());
    }

    @Test
    public void appLooperAdClosesWithItsInterstitial() {
        // With second set to 2 on the app_looper place, the looper screen must be started within
        // five seconds.
        place("app_looper").addProperty("second", 2);
        ActivityController<MainActivity> main = AppHost.launchHome();
        Intent intent = started(main.get(), AppLooperAdActivity.class, 5_000);
        assertNotNull(intent);
        // Home is paused because the looper screen covers it.
        main.pause();
        ActivityController<? extends Activity> looper = AppHost.build(intent);
        // The screen must report showing the place's ad within two seconds and still be open then;
        // it finishes only later, within five seconds.
        assertTrue(AppHost.until(() -> adPosted(Const.AD_SHOW, "stub-app-looper"), 2_000));
        assertFalse(looper.get().isFinishing());
        assertTrue(AppHost.until(looper.get()::isFinishing, 5_000));
    }

    @Test
    public void backFromBackgroundShowsBothSplashAdsThenTheInterstitial() {
        place("splash").addProperty("show", true);
        ActivityController<MainActivity> main = AppHost.launchHome();
        EventBus.getDefault().register(this);
        // Clears the starts queued by the launch so the checks below see only new ones.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // back from a permission page: no ad
        SPUtils.getInstance(main.get()).setPermissionToBack(true);
        // With the permission flag set, coming back from the background must start nothing.
        main.pause().stop();
        main.restart().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SPUtils.getInstance(main.get()).setPermissionToBack(false);

        // A real trip to the background: on restart, before resume, the first splash ad screen
        // must be started.
        main.pause().stop();
        AppHost.run(200);
        main.restart();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediationForegroundActivity.class.getName(), intent.getComponent().getClassName());
        main.resume().pause();
        ActivityController<? extends Activity> ad = AppHost.build(intent);
        // The first ad hands over to the second screen and finishes without sending the close
        // event.
        intent = started(ad.get(), MediationForegroundSecondActivity.class, 5_000);
        assertNotNull(intent);
        assertTrue(ad.get().isFinishing());
        assertEquals(0, closed);
        AppHost.end(ad);
        ActivityController<? extends Activity> second = AppHost.build(intent);
        // The interstitial is not requested while the second splash ad runs; the close event comes
        // only when that screen finishes.
        assertFalse(adPosted(Const.AD_REQUEST, "stub-background-flash"));
        assertTrue(AppHost.until(second.get()::isFinishing, 5_000));
        assertEquals(1, closed);
        AppHost.end(second);
        // Once home resumes, the interstitial request must be posted within three seconds.
        main.resume();
        assertTrue(AppHost.until(() -> adPosted(Const.AD_REQUEST, "stub-background-flash"), 3_000));
    }
}
