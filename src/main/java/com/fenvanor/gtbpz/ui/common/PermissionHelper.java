/*
 * Asks for the legacy write-storage permission before an audio download, and only on Android 9 and
 * below. runBeforeAudioDownload stores the callbacks in static fields, shows a non-cancelable tip
 * pinned to the top of the screen, and requests the permission. The activity must forward its
 * onRequestPermissionsResult to this class, which closes the tip, runs the matching callback and
 * clears both fields. All state is static, so only one request can be pending at a time.
 */
package com.fenvanor.gtbpz.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvanor.gtbpz.R;

public final class PermissionHelper {

    /**
     * Matched in onRequestPermissionsResult to pick out this helper's request among the activity's
     * other permission requests.
     */
    private static final int REQ_STORAGE = 4101;

    /**
     * These fields are shared across all callers. A new request made before the result arrives
     * replaces the earlier callbacks.
     */
    private static Runnable pendingGranted;
    private static Runnable pendingDenied;
    /**
     * The only tip dialog currently tracked. showTopTip replaces it and dismissTopTip clears it.
     */
    private static Dialog topTipDialog;

    private PermissionHelper() {}

    public static boolean hasStoragePermission(Activity activity) {
        // On Android 10 and later the permission is not checked, and the result is always true.
        if (!needsStoragePermission()) return true;
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void runBeforeAudioDownload(Activity activity, Runnable granted, Runnable denied) {
        // A finishing activity gets neither callback.
        if (activity.isFinishing()) return;
        // No dialog and no request are needed, so granted runs at once on the calling thread.
        if (!needsStoragePermission() || hasStoragePermission(activity)) {
            if (granted != null) granted.run();
            return;
        }
        pendingGranted = granted;
        pendingDenied = denied;
        showTopTip(activity, activity.getString(R.string.audio_permission_title),
                activity.getString(R.string.audio_permission_desc));
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, and they leave the tip and the pending
        // callbacks untouched.
        if (requestCode != REQ_STORAGE) return;
        dismissTopTip();
        // Only the first result is checked, since the request asks for one permission. An empty
        // result array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingGranted != null) pendingGranted.run();
        } else if (pendingDenied != null) {
            pendingDenied.run();
        }
        // Clearing the fields ensures a repeated result cannot run the callbacks twice.
        pendingGranted = null;
        pendingDenied = null;
    }

    public static void showTopTip(Activity activity, int titleRes, int descRes) {
        showTopTip(activity, activity.getString(titleRes), activity.getString(descRes));
    }

    public static void showTopTip(Activity activity, String title, String desc) {
        // Any earlier tip is closed first, even when the activity is finishing, so at most one tip
        // is shown.
        dismissTopTip();
        if (activity.isFinishing()) return;

        // A translucent, no-title theme lets the tip layout float over the activity without the
        // default dialog frame.
        topTipDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_permission_tip, null);
        topTipDialog.setContentView(view);

        Window window = topTipDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP;
            lp.y = 0;
            window.setAttributes(lp);
        }
        // Back cannot close the tip, so it stays until dismissTopTip runs, for example from
        // onRequestPermissionsResult.
        topTipDialog.setCancelable(false);

        TextView tvTitle = view.findViewById(R.id.permission_title);
        TextView tvDesc = view.findViewById(R.id.permission_desc);
        tvTitle.setText(title);
        tvDesc.setText(desc);

        topTipDialog.show();
    }

    public static void dismissTopTip() {
        if (topTipDialog != null && topTipDialog.isShowing()) {
            topTipDialog.dismiss();
        }
        // The reference is cleared even when the dialog was already hidden, so a later call is a
        // no-op.
        topTipDialog = null;
    }

    public static boolean needsStoragePermission() {
        // Returns true up to API 28. For example, API 28 gives true and API 29 gives false.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }
}
