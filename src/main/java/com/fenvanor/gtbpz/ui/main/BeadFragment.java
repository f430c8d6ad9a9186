/*
 * Shows a bead-counting tab whose BeadRosaryView reports each step through doBeadStep, which plays
 * a sound, adds one to today's count in Prefs, flashes a blessing line and may vibrate. An auto
 * mode drives the same path: autoKnock calls stepBy(1) on the view and re-posts itself every
 * Prefs.getIntervalMs() on the main looper. The chain keeps running only while the fragment is
 * resumed, auto is on and Prefs mode is 1, which onTabVisible sets. Pausing or hiding the fragment
 * removes the pending callback.
 */
package com.fenvanor.gtbpz.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvanor.gtbpz.KnockSound;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.SkinRes;
import com.fenvanor.gtbpz.ui.setting.SettingActivity;
import com.fenvanor.gtbpz.ui.widget.BeadRosaryView;

public class BeadFragment extends Fragment {

    private TextView tvTodayCount;
    private TextView tvBless;
    private BeadRosaryView beadRosaryView;
    /**
     * Bound to the main looper, so autoKnock always runs on the UI thread and can touch the views.
     */
    private final Handler autoHandler = new Handler(Looper.getMainLooper());

    private final Runnable autoKnock = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick, so turning auto off or leaving mode 1 ends the chain at the
            // next tick even if no callback is removed.
            if (!isResumed() || !Prefs.isAuto() || Prefs.getMode() != 1 || beadRosaryView == null) {
                return;
            }
            beadRosaryView.stepBy(1);
            autoHandler.postDelayed(this, Prefs.getIntervalMs());
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bead, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTodayCount = view.findViewById(R.id.tvTodayCount);
        tvBless = view.findViewById(R.id.tvBless);
        beadRosaryView = view.findViewById(R.id.beadRosaryView);
        beadRosaryView.setListener(this::doBeadStep);

        view.findViewById(R.id.ivSetting).setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), SettingActivity.class);
            i.putExtra(SettingActivity.EXTRA_MODE, 1);
            startActivity(i);
        });
        // Clears today's count and redraws it; the rosary skin is reapplied too.
        view.findViewById(R.id.tvReset).setOnClickListener(v -> {
            Prefs.resetToday();
            refreshUi();
        });

        refreshUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        // All tabs are resumed together, but only the visible one claims the mode and starts auto.
        if (!isHidden()) {
            onTabVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            autoHandler.removeCallbacks(autoKnock);
        } else {
            onTabVisible();
        }
    }

    @Override
    public void onPause() {
        autoHandler.removeCallbacks(autoKnock);
        super.onPause();
    }

    /**
     * Mode must be set to 1 before restartAutoIfNeeded, or the first autoKnock run would see
     * another tab's mode and stop at once.
     */
    private void onTabVisible() {
        Prefs.setMode(1);
        refreshUi();
        restartAutoIfNeeded();
    }

    private void doBeadStep() {
        KnockSound.playBead();
        Prefs.knockOnce();
        tvTodayCount.setText(getString(R.string.today_count, Prefs.getToday()));
        tvBless.setText(Prefs.randomBless());
        // Cancelling the running fade lets rapid steps restart it: alpha jumps back to 1, then
        // fades to 0 after 700 ms over 400 ms, so the text is gone about 1.1 s after the last
        // step.
        tvBless.animate().cancel();
        tvBless.setAlpha(1f);
        tvBless.animate().alpha(0f).setStartDelay(700).setDuration(400).start();
        if (Prefs.vibrate() && getContext() != null) {
            Vibrator vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    private void refreshUi() {
        // The fields are null until onViewCreated, so early calls do nothing.
        if (tvTodayCount == null || beadRosaryView == null) {
            return;
        }
        tvTodayCount.setText(getString(R.string.today_count, Prefs.getToday()));
        beadRosaryView.setBeadSkin(SkinRes.beadStyle(Prefs.getSkin()));
    }

    private void restartAutoIfNeeded() {
        // Removing first keeps a single chain; without it each visit would add another chain and
        // multiply the stepping rate.
        autoHandler.removeCallbacks(autoKnock);
        if (Prefs.isAuto()) {
            autoHandler.post(autoKnock);
        }
    }
}
