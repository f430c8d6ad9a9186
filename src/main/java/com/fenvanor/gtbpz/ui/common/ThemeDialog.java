/*
 * Shows a centered message dialog with a title, a message, a confirm button and an optional cancel
 * button. One flag controls both whether back or outside taps close the dialog and whether the
 * cancel button appears. Each call builds and shows a new dialog and keeps no reference to it.
 */
package com.fenvanor.gtbpz.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvanor.gtbpz.R;

/** Shared message dialog with a confirm button and an optional cancel button. */
public final class ThemeDialog {

    private ThemeDialog() {}

    public static void showMessage(Activity activity, int titleRes, int messageRes,
                                   Runnable onConfirm, boolean cancelable) {
        // The finishing check happens before the strings are resolved, so nothing is read for a
        // closing activity.
        if (activity.isFinishing()) return;
        showMessage(activity, activity.getString(titleRes), activity.getString(messageRes), onConfirm, cancelable);
    }

    public static void showMessage(Activity activity, String title, String message,
                                   Runnable onConfirm, boolean cancelable) {
        if (activity.isFinishing()) return;

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_message, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog takes 82 percent of the screen width, truncated to whole pixels. For
            // example, 1080 px becomes 885 px, since 1080 × 0.82 = 885.6.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.82f);
            lp.width = width;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        // When cancelable is false, only the confirm button closes the dialog.
        dialog.setCancelable(cancelable);

        TextView tvTitle = view.findViewById(R.id.tvDialogTitle);
        TextView tvMessage = view.findViewById(R.id.tvDialogMessage);
        TextView btnCancel = view.findViewById(R.id.btnDialogCancel);
        TextView btnConfirm = view.findViewById(R.id.btnDialogConfirm);

        tvTitle.setText(title);
        tvMessage.setText(message);
        // Cancel is shown only when cancelable is true, matching whether Back can dismiss the
        // dialog.
        btnCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnConfirm.setOnClickListener(v -> {
            // The dialog is dismissed before onConfirm runs, so the callback may open another
            // dialog or finish the activity. A null callback just closes the dialog.
            dialog.dismiss();
            if (onConfirm != null) onConfirm.run();
        });

        dialog.show();
    }
}
