/*
 * Shows JiLiPopAdDialog over the activity that was bound most recently, at spaced times and up to
 * a stored limit, all on the main thread. bindActivity holds the activity weakly and starts one
 * self-reposting Runnable on a main-looper Handler; each tick tries to show the dialog and then
 * posts the next tick. A dialog appears only when the SPUtils switch is on, the stored count is
 * below the stored limit, the interval has passed, and the bound activity is alive with no dialog
 * already on screen. Each show raises the stored count and moves the next allowed time one
 * interval ahead.
 */
package com.leon.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.leon.base.base.BaseApp;
import com.leon.base.dialog.JiLiPopAdDialog;

import java.lang.ref.WeakReference;

public class JiLiPopAdUtils {
    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile JiLiPopAdUtils utils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so holding it here does not keep a finished activity from being collected; get() may
     * return null.
     */
    private WeakReference<AppCompatActivity> currentActivityRef;
    private JiLiPopAdDialog currentDialog;
    /**
     * Set only in ensureTaskStarted and never set back to false here, so repeated bindActivity
     * calls never start a second loop.
     */
    private boolean taskRunning;
    /**
     * Measured on the elapsedRealtime clock, so changing the wall clock does not move it.
     */
    private long nextShowAtMs;
    /**
     * Checks before rescheduling, so a tick that shows the dialog has already moved nextShowAtMs
     * when the next delay is computed.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            tryShowDialogIfNeeded();
            scheduleNextTick();
        }
    };

    public static JiLiPopAdUtils getInstance() {
        if (utils == null) {
            synchronized (JiLiPopAdUtils.class) {
                if (utils == null) {
                    utils = new JiLiPopAdUtils();
                }
            }
        }
        return utils;
    }

    public synchronized void bindActivity(AppCompatActivity activity) {
        currentActivityRef = new WeakReference<>(activity);
        ensureTaskStarted();
    }

    public synchronized void unbindActivity(AppCompatActivity activity) {
        // Clears the reference only for the same activity, so unbinding an old activity after a
        // newer one bound keeps the newer one; any showing dialog is dismissed whichever activity
        // is passed.
        if (getCurrentActivity() == activity) {
            currentActivityRef = null;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private synchronized void ensureTaskStarted() {
        if (taskRunning) {
            return;
        }
        taskRunning = true;
        // The first show comes one full interval after the loop starts, not at once.
        nextShowAtMs = SystemClock.elapsedRealtime() + getShowIntervalMs();
        mainHandler.post(loopRunnable);
    }

    private synchronized void scheduleNextTick() {
        if (!taskRunning) {
            return;
        }
        // Example: 250 ms left gives a 1000 ms delay and 12 s left gives 12 s; the 1 s floor makes
        // the loop poll once a second while the time is past but other checks block the show.
        long delayMs = Math.max(1000L, nextShowAtMs - SystemClock.elapsedRealtime());
        mainHandler.postDelayed(loopRunnable, delayMs);
    }

    private synchronized void tryShowDialogIfNeeded() {
        SPUtils sp = SPUtils.getInstance(BaseApp.app);
        if (!sp.getJiLiPopAdShow()) {
            return;
        }

        int showLimit = sp.getJiLiPopAdCount();
        int showCount = sp.getCurrentJiLiPopAdCount();
        Log.e("ji_li_pop_ad_utils", "showLimit " + showLimit + " , currentCount " + showCount);

        // A limit of 0 or below turns showing off completely.
        if (showLimit <= 0 || showCount >= showLimit) {
            return;
        }
        if (SystemClock.elapsedRealtime() < nextShowAtMs) {
            return;
        }

        AppCompatActivity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        Log.d("ji_li_pop_ad_utils", "JiLiPopAdDialog show");
        currentDialog = new JiLiPopAdDialog(activity, activity);
        currentDialog.show();

        // The count is stored through SPUtils before the next interval is set, so the limit check
        // on later ticks sees the new value.
        sp.setCurrentJiLiPopAdCount(++showCount);
        nextShowAtMs = SystemClock.elapsedRealtime() + getShowIntervalMs();
    }

    private long getShowIntervalMs() {
        int seconds = SPUtils.getInstance(BaseApp.app).getJiLiPopAdShowTime();
        // Example: a stored 0 or a negative value becomes 1 s, and 30 becomes 30000 ms.
        return Math.max(1, seconds) * 1000L;
    }

    private AppCompatActivity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }
}
