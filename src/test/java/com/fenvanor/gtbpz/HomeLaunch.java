package com.fenvanor.gtbpz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fenvanor.gtbpz.ui.main.MainActivity;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A later launch (consent stored) from the launcher to MainActivity, the way a device runs it:
 * each activity that finishes on the way is stopped and destroyed, and MainActivity's controller
 * is kept so a test can send the app to the background and back.
 */
public final class HomeLaunch {

    private HomeLaunch() {
    }

    public static ActivityController<MainActivity> toMain() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance(app).setUserAgree(true);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = null;
        for (long t = 0; t < 60_000; t += 100) {
            if (next != null) {
                if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
                    end(current);
                    AppHost.run(500);
                    return main;
                }
                ActivityController<? extends Activity> started = build(next);
                end(current);
                current = started;
            }
            AppHost.run(100);
            next = shadowOf(current.get()).getNextStartedActivity();
        }
        throw new AssertionError("MainActivity not reached");
    }

    /** AppHost.endProcess, after stopping the market-comment looper's timer thread, which a process's end stops too. */
    public static void endProcess() throws Exception {
        MarketCommentUtils.getInstance().cancelTimerTask();
        AppHost.endProcess();
    }

    /** Runs the main looper until the condition holds (answers from the server take real time). */
    public static boolean until(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        for (long t = 0; t < timeoutMillis && !condition.getAsBoolean(); t += 100) {
            AppHost.run(100);
        }
        return condition.getAsBoolean();
    }

    /** Starts an intent an activity or the application started, keeping its controller. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the system does to an activity that finished: pause, stop, destroy. */
    public static void end(ActivityController<? extends Activity> controller) {
        if (controller != null && controller.get().isFinishing() && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
