/*
 * Runs the knocking screen: each tap on the stage, or each tick of the auto timer, plays a sound,
 * adds one to the stored count, shows a fading blessing, pulses the center image and can vibrate.
 * The current skin decides the look. Zodiac skins show a background image, a bottom-anchored 300
 * dp mascot and the blessing near the top; other skins hide that image, paint the root black and
 * restore the layout params cached when the view was created. Auto knocking is a self-reposting
 * Runnable on a main-thread Handler, started when the tab becomes visible and removed on pause or
 * hide.
 */
package com.fenvanor.gtbpz.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenvanor.gtbpz.KnockSound;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.SkinRes;
import com.fenvanor.gtbpz.ui.setting.SettingActivity;

public class MuyuFragment extends Fragment {
    private TextView tvTodayCount;
    private TextView tvBless;
    private ImageView ivCenter;
    private ImageView ivCenterGlow;
    private ImageView ivStageBg;
    private View flMuyuStage;
    private View vFloorLight;

    /**
     * Copies of the params from the inflated layout, used by applyMascotLayout to undo the zodiac
     * changes.
     */
    private FrameLayout.LayoutParams defaultStageLp;
    private FrameLayout.LayoutParams defaultCenterLp;
    private FrameLayout.LayoutParams defaultBlessLp;

    /**
     * Main-looper handler, so each auto knock and its UI updates run on the UI thread.
     */
    private final Handler autoHandler = new Handler(Looper.getMainLooper());
    // Knocks repeatedly at the configured interval while auto mode is on and the muyu mode is active
    private final Runnable autoKnock = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting ends the chain, for example once the fragment pauses or
            // a different mode is stored; only restartAutoIfNeeded starts a new one.
            if (!isResumed() || !Prefs.isAuto() || Prefs.getMode() != 0) {
                return;
            }
            doKnock();
            // The interval is read on each tick, so a changed setting applies from the next knock.
            autoHandler.postDelayed(this, Prefs.getIntervalMs());
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_muyu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTodayCount = view.findViewById(R.id.tvTodayCount);
        tvBless = view.findViewById(R.id.tvBless);
        ivCenter = view.findViewById(R.id.ivCenter);
        ivCenterGlow = view.findViewById(R.id.ivCenterGlow);
        ivStageBg = view.findViewById(R.id.ivStageBg);
        flMuyuStage = view.findViewById(R.id.flMuyuStage);
        vFloorLight = view.findViewById(R.id.vFloorLight);
        // Must run before refreshUi edits any params, so the copies hold the values from the
        // layout file.
        cacheDefaultLayoutParams();

        view.findViewById(R.id.ivSetting).setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), SettingActivity.class);
            // Passes mode 0, the same value onTabVisible stores and autoKnock checks.
            intent.putExtra(SettingActivity.EXTRA_MODE, 0);
            startActivity(intent);
        });
        view.findViewById(R.id.tvReset).setOnClickListener(v -> {
            Prefs.resetToday();
            refreshUi();
        });
        view.findViewById(R.id.flStage).setOnClickListener(v -> doKnock());

        refreshUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        // A hidden fragment still receives onResume under show/hide switching, so the mode and
        // auto chain are taken over only when this tab is actually shown.
        if (!isHidden()) {
            onTabVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Stops pending auto knocks while another tab is shown.
            autoHandler.removeCallbacks(autoKnock);
        } else {
            onTabVisible();
        }
    }

    @Override
    public void onPause() {
        // Removing the callbacks here, together with the isResumed check in autoKnock, keeps
        // knocks from running while the fragment is paused.
        autoHandler.removeCallbacks(autoKnock);
        super.onPause();
    }

    private void onTabVisible() {
        // Storing mode 0 is what lets autoKnock run; if a different mode is stored later, this
        // tab's chain stops at its next tick.
        Prefs.setMode(0);
        refreshUi();
        restartAutoIfNeeded();
    }

    private void cacheDefaultLayoutParams() {
        if (flMuyuStage != null) {
            // The copy constructor snapshots the params because applyMascotLayout later edits the
            // live objects in place; the casts require FrameLayout parents.
            defaultStageLp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) flMuyuStage.getLayoutParams());
        }
        if (ivCenter != null) {
            defaultCenterLp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) ivCenter.getLayoutParams());
        }
        if (tvBless != null) {
            defaultBlessLp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) tvBless.getLayoutParams());
        }
    }

    private void doKnock() {
        KnockSound.play();
        Prefs.knockOnce();
        tvTodayCount.setText(getString(R.string.today_count, Prefs.getToday()));
        showBless();
        animateCenter();

        // Vibration is a 30 ms one-shot at default strength, only when the setting is on, a
        // context is attached and the device has a vibrator.
        if (Prefs.vibrate() && getContext() != null) {
            Vibrator vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    private void showBless() {
        tvBless.setText(Prefs.randomBless());
        // Cancelling the fade and resetting alpha lets rapid knocks restart it: the text stays
        // fully visible for 700 ms, then fades out over 400 ms, 1.1 s in all.
        tvBless.animate().cancel();
        tvBless.setAlpha(1f);
        tvBless.animate().alpha(0f).setStartDelay(700).setDuration(400).start();
    }

    private void animateCenter() {
        // Shrinks to 92% around the view centre in 80 ms; REVERSE with one repeat plays it back to
        // full size, so each pulse lasts 160 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.92f, 1f, 0.92f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(80);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        ivCenter.startAnimation(scaleAnimation);
        if (vFloorLight != null) {
            vFloorLight.setVisibility(View.GONE);
        }
    }

    private void refreshUi() {
        if (tvTodayCount == null) {
            return;
        }
        tvTodayCount.setText(getString(R.string.today_count, Prefs.getToday()));
        int skin = Prefs.getSkin();
        // The center image is looked up for mode 0 and the stored skin; glow and floor light are
        // kept hidden.
        ivCenter.setImageResource(SkinRes.centerRes(0, skin));
        if (ivCenterGlow != null) {
            ivCenterGlow.setVisibility(View.GONE);
        }
        if (vFloorLight != null) {
            vFloorLight.setVisibility(View.GONE);
        }
        applyStageBackground(skin);
        applyMascotLayout(skin);
    }

    private void applyMascotLayout(int skin) {
        // Does nothing until the views and the cached defaults exist.
        if (flMuyuStage == null || ivCenter == null || defaultStageLp == null || defaultCenterLp == null) {
            return;
        }
        boolean zodiac = SkinRes.isZodiacMuyuSkin(skin);
        FrameLayout.LayoutParams stageLp = (FrameLayout.LayoutParams) flMuyuStage.getLayoutParams();
        FrameLayout.LayoutParams centerLp = (FrameLayout.LayoutParams) ivCenter.getLayoutParams();

        // Zodiac skins edit the live params in place, and the else branch restores only the fields
        // this branch touches. For example, at density 2.75 dp(300) makes the mascot 825 px square
        // and dp(12) gives a 33 px stage margin.
        if (zodiac) {
            stageLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            stageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            stageLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            stageLp.bottomMargin = dp(12);
            centerLp.width = dp(300);
            centerLp.height = dp(300);
            centerLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            centerLp.topMargin = 0;
            centerLp.bottomMargin = dp(20);
            if (tvBless != null && defaultBlessLp != null) {
                FrameLayout.LayoutParams blessLp = (FrameLayout.LayoutParams) tvBless.getLayoutParams();
                blessLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                blessLp.topMargin = dp(48);
                blessLp.bottomMargin = 0;
                tvBless.setLayoutParams(blessLp);
            }
        } else {
            stageLp.width = defaultStageLp.width;
            stageLp.height = defaultStageLp.height;
            stageLp.gravity = defaultStageLp.gravity;
            stageLp.bottomMargin = defaultStageLp.bottomMargin;
            centerLp.width = defaultCenterLp.width;
            centerLp.height = defaultCenterLp.height;
            centerLp.gravity = defaultCenterLp.gravity;
            centerLp.topMargin = defaultCenterLp.topMargin;
            centerLp.bottomMargin = defaultCenterLp.bottomMargin;
            if (tvBless != null && defaultBlessLp != null) {
                // The bless params are replaced with a fresh copy so later zodiac edits never
                // change the cached defaults.
                tvBless.setLayoutParams(new FrameLayout.LayoutParams(defaultBlessLp));
            }
        }
        // Setting the params again after the in-place edits is what makes the views lay out with
        // the new values.
        flMuyuStage.setLayoutParams(stageLp);
        ivCenter.setLayoutParams(centerLp);
    }

    private void applyStageBackground(int skin) {
        if (ivStageBg == null) {
            return;
        }
        if (SkinRes.isZodiacMuyuSkin(skin)) {
            ivStageBg.setImageResource(SkinRes.zodiacBackgroundRes(skin));
            ivStageBg.setVisibility(View.VISIBLE);
            return;
        }
        ivStageBg.setVisibility(View.GONE);
        // Non-zodiac skins get a plain black root in place of the stage image.
        if (getView() != null) {
            getView().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black));
        }
    }

    private void restartAutoIfNeeded() {
        // Removing first keeps at most one pending chain; post runs the first knock on the next
        // message loop pass rather than after a full interval.
        autoHandler.removeCallbacks(autoKnock);
        if (Prefs.isAuto()) {
            autoHandler.post(autoKnock);
        }
    }

    private int dp(int value) {
        // Rounds to whole pixels: 12 dp at density 2.75 is 33 px, and 20 dp at density 1.5 is 30
        // px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
