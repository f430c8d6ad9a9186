/*
 * Base class for the main-screen ad tests, on top of AppTest. Before each test it records how many
 * posts the server already holds for each ad path and gives the scenes ids unique to this test.
 * The counting helpers read only posts made after those baselines. After each test, Build.BRAND is
 * put back. Launching goes through AppHost.launchHome, and waiting runs the looper for up to 10
 * seconds.
 */
package com.fenvanor.gtbpz.ui.main;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.google.gson.JsonObject;
import com.leon.base.utils.Const;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the main-screen tests: the stand-in server (its config put back after each
 * test), what each test posted, the launch through the splash chain, a finger's tap, waiting.
 */
public abstract class HomeHost extends AppTest {

    /**
     * The brand is captured when the test instance is created and restored after the test, because
     * tests may change this static by reflection.
     */
    private final String brand = Build.BRAND;
    private final Map<String, Integer> before = new HashMap<>();
    /**
     * runs is not in AppHost's wipe list, so it keeps counting across tests, giving ids such as
     * scene-looper-3.
     */
    private static int runs;

    @Before
    public void countFromHere() {
        for (String path : new String[]{Const.AD_REQUEST, Const.AD_SHOW, Const.FREE_TIME_ADVERT, Const.SCENE_SAVE}) {
            // These baselines are list sizes; the server's post lists must only grow during a test
            // for the sublists to hold.
            before.put(path, server.posted(path).size());
        }
        // The server reads a scene whose id was saved as commented: each test gets its own ids.
        runs++;
        for (String name : new String[]{"looper", "float", "fixed"}) {
            scene(name).addProperty("id", "scene-" + name + "-" + runs);
        }
    }

    @After
    public void restoreBrand() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    static MainActivity launch() {
        return AppHost.launchHome().get();
    }

    static JsonObject place(String name) {
        return server.config().getAsJsonObject("adConfig").getAsJsonObject("places").getAsJsonObject(name);
    }

    static JsonObject scene(String name) {
        return server.config().getAsJsonObject("scene").getAsJsonObject(name);
    }

    /** What this test posted to a path. */
    List<JsonObject> posted(String path) {
        List<JsonObject> all = server.posted(path);
        // The sublist starts at this test's baseline, so posts from earlier tests are never
        // counted.
        return all.subList(before.get(path), all.size());
    }

    /** This test's posts to a path with this adId. */
    int count(String path, String adId) {
        int n = 0;
        for (JsonObject body : posted(path)) {
            // Bodies without an adId are skipped.
            n += body.has("adId") && adId.equals(body.get("adId").getAsString()) ? 1 : 0;
        }
        return n;
    }

    static boolean waitFor(BooleanSupplier condition) {
        return AppHost.until(condition, 10_000);
    }

    /** A finger's tap at a point of the view (fractions of its size), through the window. */
    static void tap(Activity activity, View view, float fx, float fy) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        // Screen coordinates are used because the event goes through the activity's window. For
        // example, a 20×20 view at (40, 600) with fractions 0.5 and 0.5 is tapped at (50, 610).
        float x = xy[0] + view.getWidth() * fx;
        float y = xy[1] + view.getHeight() * fy;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 100 ms of looper time lets the click's posted work run before the caller checks the
        // result.
        AppHost.run(100);
    }
}
