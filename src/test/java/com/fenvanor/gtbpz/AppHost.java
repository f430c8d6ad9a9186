/*
 * Test-side host helpers shared by the app tests and the start command. A test starts a StubServer
 * and exports its base URL before the application exists, then runs the main looper in small
 * steps. Real sleeps in those steps let network and worker threads answer. Activities are followed
 * by reading the intents each one starts and building the next activity from its controller. After
 * each test, endProcess stops the app's timers and players and wipes the mutable statics of a
 * fixed class list, so the next test starts from the state of a new process.
 */
package com.fenvanor.gtbpz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenvanor.gtbpz.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.fenvanor.gtbpz.ui.common.PermissionHelper;
import com.leon.base.ad.AdAppLooperUtils;
import com.leon.base.ad.AdChaPingAppLooperUtils;
import com.leon.base.ad.AdChaPingUtils;
import com.leon.base.ad.AdKaiPingExitAppUtils;
import com.leon.base.ad.AdKaiPingSecondUtils;
import com.leon.base.ad.AdKaiPingUtils;
import com.leon.base.ad.GromoreUtils;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.ad.TTAdManagerHolder;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.DownLoadUtils;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.JiLiPopAdUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The host's part for tests and the start command: the stand-in server with the base-URL setting
 * pointed at it, the media stand-in, a main looper that runs as a device's would, and following
 * the activities the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Call from @BeforeClass: the application is created after it, so it reads the setting. */
    public static StubServer startServer(int port) throws Exception {
        StubServer server = StubServer.start(port);
        // This must be set before the application is created, because the base URL is read from
        // this property then.
        System.setProperty("gtbpz.base.url", server.getBaseUrl());
        return server;
    }

    /**
     * Call from @After. A device starts each process afresh; the sandbox keeps the app's static
     * state between tests, so what the process kept goes before the next application is created.
     */
    public static void endProcess() throws Exception {
        // the comment prompt's timer is a real thread, which the process's end stops
        MarketCommentUtils.getInstance().cancelTimerTask();
        ChanMusicPlayer.release();
        KnockSound.release();
        // Every static that is not final in the listed classes goes back to its type's default:
        // false, 0, 0L or null. Final fields are skipped because reflection cannot set a static
        // final. Any other primitive type would need its own default here, because setting null on
        // a primitive field throws.
        for (Class<?> type : PROCESS_STATE) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    field.setAccessible(true);
                    Class<?> t = field.getType();
                    field.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
                }
            }
        }
    }

    /** Call from @Before: the media stand-in, so MediaPlayer accepts the downloaded files. */
    public static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /**
     * These classes' static fields are wiped after each test. A new class that keeps static state
     * must be added here, or its state leaks into the next test.
     */
    private static final Class<?>[] PROCESS_STATE = {Prefs.class, AudioCacheManager.class, ChanMusicPlayer.class,
            KnockSound.class, PermissionHelper.class, EventBus.class, TTAdManagerHolder.class, AdKaiPingUtils.class,
            AdKaiPingSecondUtils.class, AdKaiPingExitAppUtils.class, AdChaPingUtils.class, AdChaPingAppLooperUtils.class,
            IncentiveAdUtils.class, AdAppLooperUtils.class, GromoreUtils.class, ShieldUtils.class, SPUtils.class,
            HttpUtils.class, AppUtils.class, JiLiPopAdUtils.class, MarketCommentUtils.class, DownLoadUtils.class};

    /** Runs the main looper for the given time, letting network and worker threads answer. */
    public static void run(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 20 ms step of looper time costs 5 ms of real sleep, so other threads can post their
        // results. For example, run(100) makes five steps: 100 ms on the looper clock and about 25
        // ms of real time.
        for (long t = 0; t < millis; t += 20) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so that callers can still see it.
                Thread.currentThread().interrupt();
            }
            looper.idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper until the activity starts another one, and starts that one. */
    public static Activity follow(Activity from, long timeoutMillis) {
        for (long t = 0; t < timeoutMillis; t += 100) {
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported only once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return start(next);
            }
            run(100);
        }
        // Returns null if the activity started nothing within the timeout, checking every 100 ms
        // of looper time.
        return null;
    }

    public static Activity start(Intent intent) {
        return build(intent).get();
    }

    /** Starts an intent an activity or the application started, keeping its controller. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> build(Intent intent) {
        try {
            // The intent must name a component, because the class to build is loaded from that
            // component's class name.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the new activity through create, start and resume, so it is on screen
            // when this returns.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the system does to an activity that finished: pause, stop, destroy. */
    public static void end(ActivityController<? extends Activity> controller) {
        // Only an activity that called finish() and is not yet destroyed is taken down. A null
        // controller is accepted for the case where nothing came before.
        if (controller != null && controller.get().isFinishing() && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * A later launch (consent stored) from the launcher to MainActivity, the way a device runs it:
     * each activity that finishes on the way is destroyed, and MainActivity's controller is kept so
     * a test can send the app to the background and back.
     */
    public static ActivityController<MainActivity> launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        // With consent stored, the launcher path runs without the consent dialog.
        SPUtils.getInstance(app).setUserAgree(true);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = null;
        // The walk gets 60 seconds of looper time in 100 ms steps before it fails.
        for (long t = 0; t < 60_000; t += 100) {
            if (next != null) {
                if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    // MainActivity is built here rather than through build() so the caller gets a
                    // typed controller. The previous activity is ended and the looper runs for 500
                    // ms before returning.
                    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
                    end(current);
                    run(500);
                    return main;
                }
                // The next activity is built before the current one is ended, the same order a
                // device uses: new screen up, then old screen destroyed.
                ActivityController<? extends Activity> started = build(next);
                end(current);
                current = started;
            }
            run(100);
            next = shadowOf(current.get()).getNextStartedActivity();
        }
        throw new AssertionError("MainActivity not reached");
    }

    /** Runs the main looper until the condition holds (answers from the server take real time). */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        // The condition is checked before each 100 ms step, and once more on return, so a
        // condition met in the last step still counts as true.
        for (long t = 0; t < timeoutMillis && !condition.getAsBoolean(); t += 100) {
            run(100);
        }
        return condition.getAsBoolean();
    }
}
