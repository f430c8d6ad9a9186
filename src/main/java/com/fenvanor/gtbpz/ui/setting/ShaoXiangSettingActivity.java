/*
 * Settings screen for the incense feature. It loads each value from Prefs when created and writes
 * every change straight back as it happens. The wish text is stored on each edit. Three skin
 * previews are built in code and saved by index when tapped, and a seek bar maps its position
 * either to a duration in minutes or to the permanent setting. Prefs.init runs first because every
 * later step reads or writes through Prefs.
 */
package com.fenvanor.gtbpz.ui.setting;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.base.BaseActivity;

public class ShaoXiangSettingActivity extends BaseActivity {

    /**
     * Shortest selectable duration; a seek bar progress p stands for MIN_MINUTES + p minutes.
     */
    private static final int MIN_MINUTES = 10;
    /**
     * Top seek bar position, reserved for the permanent setting, so positions 0 to 50 cover 10 to
     * 60 minutes.
     */
    private static final int PROGRESS_PERMANENT = 51;

    /**
     * Preview drawables for the skins; the array index is the value passed to Prefs.setSkin and
     * compared against Prefs.getSkin in refreshSkin.
     */
    private final int[] skinRes = {
            R.drawable.skin_preview_incense_0,
            R.drawable.skin_preview_incense_1,
            R.drawable.skin_preview_incense_2
    };

    private EditText etWish;
    private TextView tvDuration;
    private ImageView[] skinViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Prefs.init(this);
        setContentView(R.layout.activity_shaoxiang_setting);
        setupToolbar("设置");

        etWish = findViewById(R.id.etWish);
        tvDuration = findViewById(R.id.tvDuration);
        LinearLayout llSkins = findViewById(R.id.llIncenseSkins);
        SeekBar seekDuration = findViewById(R.id.seekDuration);

        etWish.setText(Prefs.getWishText());
        etWish.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Saves on every edit, so the stored wish follows the field as it changes; a null
            // Editable is stored as an empty string.
            @Override public void afterTextChanged(Editable s) {
                Prefs.setWishText(s == null ? "" : s.toString());
            }
        });

        skinViews = new ImageView[skinRes.length];
        int skinSize = dp(64);
        int margin = dp(10);
        for (int i = 0; i < skinRes.length; i++) {
            // Copied into a final local so each click listener keeps its own skin index.
            final int idx = i;
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(skinSize, skinSize);
            lp.setMargins(0, 0, margin, 0);
            iv.setLayoutParams(lp);
            // refreshSkin, called at the end of onCreate, replaces this scale type with FIT_CENTER
            // and adds padding and a border.
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(skinRes[i]);
            iv.setOnClickListener(v -> {
                Prefs.setSkin(idx);
                refreshSkin();
            });
            llSkins.addView(iv);
            skinViews[i] = iv;
        }

        seekDuration.setMax(PROGRESS_PERMANENT);
        // The stored value is applied before the listener is attached, so setting the starting
        // position does not write back to Prefs.
        applyDurationToUi(seekDuration, Prefs.getIncenseMinutes());
        seekDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress >= PROGRESS_PERMANENT) {
                    // 0 minutes means permanent
                    Prefs.setIncenseMinutes(0);
                    tvDuration.setText("永久");
                } else {
                    // Example: progress 20 gives 30 minutes.
                    int m = MIN_MINUTES + progress;
                    Prefs.setIncenseMinutes(m);
                    tvDuration.setText(m + "分钟");
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        refreshSkin();
    }

    /**
     * Positions the seek bar and label for a stored duration. When Prefs reports permanent, the
     * minutes argument is not consulted. Otherwise values below MIN_MINUTES are raised to it, so 5
     * minutes shows as progress 0 and a 10-minute label.
     */
    private void applyDurationToUi(SeekBar seekBar, int minutes) {
        if (Prefs.isIncensePermanent()) {
            seekBar.setProgress(PROGRESS_PERMANENT);
            tvDuration.setText("永久");
        } else {
            int m = Math.max(MIN_MINUTES, minutes);
            seekBar.setProgress(m - MIN_MINUTES);
            tvDuration.setText(m + "分钟");
        }
    }

    private void refreshSkin() {
        // Rebuilds every preview's background on each call: the stored skin gets a thicker, darker
        // border and the rest a thin light one. An index outside the array leaves no preview
        // highlighted.
        int current = Prefs.getSkin();
        for (int i = 0; i < skinViews.length; i++) {
            boolean selected = i == current;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(10));
            bg.setColor(0x00FCFCF6);
            if (selected) {
                bg.setStroke(dp(2), 0xFFB8922A);
            } else {
                bg.setStroke(dp(1), 0xFFE0D4C0);
            }
            skinViews[i].setBackground(bg);
            skinViews[i].setPadding(dp(18), dp(10), dp(18), dp(10));
            skinViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Converts dp to pixels and truncates the result; at density 2, dp(64) returns 128.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                getResources().getDisplayMetrics());
    }
}
