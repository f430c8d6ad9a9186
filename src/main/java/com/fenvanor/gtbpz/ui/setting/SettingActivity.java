/*
 * Settings screen for the knocking feature, built for one of two modes taken from the intent or
 * from Prefs. onCreate checks the mode, sizes the skin and tone pickers from it and finds the
 * views. It then runs the bind methods, which create the pickers and listeners, before refreshAll
 * styles everything from Prefs. Every control writes its value to Prefs at once and then restyles
 * from Prefs, so the screen holds no unsaved state. KnockSound is bound to this activity in
 * onCreate and again on each resume.
 */
package com.fenvanor.gtbpz.ui.setting;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvanor.gtbpz.KnockSound;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.SkinRes;
import com.fenvanor.gtbpz.ui.base.BaseActivity;
import com.fenvanor.gtbpz.ui.common.PermissionHelper;

/**
 * 设置：
 * - 敲击祈福效果（自定义 / 经文 / 天官）
 * - 皮肤与音色选择
 * - 手动 / 自动、间隔时长、定时结束
 */
public class SettingActivity extends BaseActivity {

    /**
     * Int extra that chooses mode 0 or 1; when it is absent, the stored mode is used.
     */
    public static final String EXTRA_MODE = "extra_mode";

    /**
     * Only 0 or 1 after the check in onCreate. Mode 0 also shows llMuyuExtra and ten tones; mode 1
     * shows two tones.
     */
    private int mode;
    private int skinCount;
    private int toneCount;

    private TextView tvInterval, tvBlessSectionTitle;
    private TextView chipCustom, chipJingwen, chipTianguan, chipManual, chipAuto;
    private EditText etBlessCustom;
    private TextView tvBlessPreview;
    private TextView tvTimer;
    private LinearLayout llBlessChips;
    private LinearLayout llSkins;
    /**
     * One view per skin, indexed like the 0-based skin value in Prefs; refreshSkin walks this
     * array.
     */
    private ImageView[] skinViews;
    private LinearLayout llToneSection;
    private GridLayout gridTone;
    private LinearLayout llMuyuExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Prefs.init(this);
        KnockSound.init(this);
        KnockSound.bindActivity(this);
        setContentView(R.layout.activity_setting);
        setupToolbar("设置");

        mode = getIntent().getIntExtra(EXTRA_MODE, Prefs.getMode());
        // An out-of-range extra, such as 5, falls back to the stored mode. The result is written
        // back so that Prefs holds the mode shown here.
        if (mode < 0 || mode > 1) mode = Prefs.getMode();
        Prefs.setMode(mode);
        skinCount = SkinRes.skinCountForMode(mode);
        if (mode == 1) {
            toneCount = 2;
        } else {
            toneCount = 10;
        }
        // Tones are numbered from 1, so in mode 1 a stored tone of 7 is clamped to 2. Mode 0 keeps
        // its stored tone unchanged.
        if (mode == 1 && Prefs.getTone() > toneCount) {
            Prefs.setTone(toneCount);
        }

        chipCustom = findViewById(R.id.chipCustom);
        chipJingwen = findViewById(R.id.chipJingwen);
        chipTianguan = findViewById(R.id.chipTianguan);
        chipManual = findViewById(R.id.chipManual);
        chipAuto = findViewById(R.id.chipAuto);
        etBlessCustom = findViewById(R.id.etBlessCustom);
        tvBlessPreview = findViewById(R.id.tvBlessPreview);
        tvInterval = findViewById(R.id.tvInterval);
        tvTimer = findViewById(R.id.tvTimer);
        tvBlessSectionTitle = findViewById(R.id.tvBlessSectionTitle);
        llBlessChips = findViewById(R.id.llBlessChips);
        llSkins = findViewById(R.id.llSkins);
        llToneSection = findViewById(R.id.llToneSection);
        llMuyuExtra = findViewById(R.id.llMuyuExtra);
        gridTone = findViewById(R.id.gridTone);

        // Order matters: the bind calls create the skin views and tone cells that refreshAll then
        // styles, and they all need the views found above.
        applyModeLayout();
        bindBlessChips();
        bindBlessInput();
        bindSkins();
        bindTones();
        bindModeAndSeek();
        refreshAll();
    }

    private void applyModeLayout() {
        tvBlessSectionTitle.setVisibility(View.VISIBLE);
        tvBlessSectionTitle.setText("敲击祈福效果");
        llBlessChips.setVisibility(View.VISIBLE);
        llMuyuExtra.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        llToneSection.setVisibility(View.VISIBLE);
    }

    private void bindBlessInput() {
        etBlessCustom.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {
                // Typing is saved only while the custom type (0) is chosen. The setText call in
                // refreshBless also fires this watcher, which writes back the value it has just
                // read.
                if (Prefs.getBlessType() == 0) {
                    Prefs.setWishText(s == null ? "" : s.toString());
                }
            }
        });
    }

    private void bindBlessChips() {
        chipCustom.setOnClickListener(v -> setBlessType(0));
        chipJingwen.setOnClickListener(v -> setBlessType(1));
        chipTianguan.setOnClickListener(v -> setBlessType(2));
    }

    private void bindSkins() {
        // Cleared first so the row holds exactly skinCount views.
        llSkins.removeAllViews();
        skinViews = new ImageView[skinCount];
        final int size = dp(56);
        final int gap = dp(8);
        final int[] previewRes = new int[skinCount];
        for (int i = 0; i < skinCount; i++) {
            // Preview images come from SkinRes for this mode and index.
            previewRes[i] = SkinRes.previewRes(mode, i);
        }
        for (int i = 0; i < skinCount; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Right margin only, which leaves 8dp gaps between the 56dp squares.
            lp.setMargins(0, 0, gap, 0);
            iv.setLayoutParams(lp);
            // refreshSkin later resets the padding to 4dp, so this 6dp lasts only until then.
            iv.setPadding(dp(6), dp(6), dp(6), dp(6));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(previewRes[i]);
            final int idx = i;
            iv.setOnClickListener(v -> {
                Prefs.setSkin(idx);
                refreshSkin();
            });
            llSkins.addView(iv);
            skinViews[i] = iv;
        }
    }

    private void bindTones() {
        gridTone.removeAllViews();
        for (int i = 1; i <= toneCount; i++) {
            TextView tv = new TextView(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // A zero width plus a column weight of 1 lets GridLayout split the row width evenly
            // between the cells.
            lp.width = 0;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            lp.height = dp(48);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            // Two-digit labels: tone 1 shows "01" and tone 10 shows "10".
            tv.setText(String.format("%02d", i));
            tv.setTextColor(0xFF4A3728);
            final int idx = i;
            tv.setOnClickListener(v -> {
                Prefs.setTone(idx);
                refreshTone();
                // Prefs is updated before the knock plays, so the sample uses the tone just
                // chosen.
                KnockSound.play();
            });
            gridTone.addView(tv);
        }
    }

    private void bindModeAndSeek() {
        chipManual.setOnClickListener(v -> setAuto(false));
        chipAuto.setOnClickListener(v -> setAuto(true));

        SeekBar seek = findViewById(R.id.seekInterval);
        // Progress counts hundreds of milliseconds, so a stored 1500 ms gives progress 15. It is
        // set before the listener is attached, so this first value is not written back; refreshAll
        // sets the label instead.
        seek.setProgress(Prefs.getIntervalMs() / 100);
        seek.setOnSeekBarChangeListener(new SimpleSeek() {
            @Override public void onProgressChanged(SeekBar b, int p, boolean fromUser) {
                // Progress below 2 is raised to 2, so the shortest interval is 200 ms. For
                // example, p = 15 gives 1500 ms and the label 1.5秒.
                int ms = Math.max(2, p) * 100;
                Prefs.setIntervalMs(ms);
                tvInterval.setText("间隔时长  " + (ms / 1000f) + "秒");
            }
        });

        SeekBar seekTimer = findViewById(R.id.seekTimer);
        seekTimer.setOnSeekBarChangeListener(new SimpleSeek() {
            @Override public void onProgressChanged(SeekBar b, int p, boolean fromUser) {
                Prefs.setTimerMinutes(p);
                // Progress of 60 or more shows the permanent label, while the raw minutes are
                // still stored.
                tvTimer.setText(p >= 60 ? "定时结束时间  永久" : "定时结束时间  " + p + "分钟");
            }
        });
        // Set after the listener, so a stored value other than the layout's 0 also sets the label.
        seekTimer.setProgress(Prefs.getTimerMinutes());
    }

    private void setBlessType(int t) {
        Prefs.setBlessType(t);
        refreshBless();
    }

    private void setAuto(boolean auto) {
        Prefs.setAuto(auto);
        refreshMode();
    }

    private void refreshAll() {
        refreshBless();
        refreshSkin();
        refreshMode();
        refreshTone();
        tvInterval.setText("间隔时长  " + (Prefs.getIntervalMs() / 1000f) + "秒");
    }

    private void refreshBless() {
        int t = Prefs.getBlessType();
        chipCustom.setBackgroundResource(t == 0 ? R.drawable.bg_chip_light : R.drawable.bg_chip_dark);
        chipJingwen.setBackgroundResource(t == 1 ? R.drawable.bg_chip_light : R.drawable.bg_chip_dark);
        chipTianguan.setBackgroundResource(t == 2 ? R.drawable.bg_chip_light : R.drawable.bg_chip_dark);
        chipCustom.setTextColor(t == 0 ? 0xFFB8922A : 0xFF4A3728);
        chipJingwen.setTextColor(t == 1 ? 0xFFB8922A : 0xFF4A3728);
        chipTianguan.setTextColor(t == 2 ? 0xFFB8922A : 0xFF4A3728);
        // Type 0 lets the user edit free text; types 1 and 2 hide the field and show a preview
        // instead.
        if (t == 0) {
            etBlessCustom.setVisibility(View.VISIBLE);
            tvBlessPreview.setVisibility(View.GONE);
            String s = Prefs.getWishText();
            // The text is replaced only when the stored text differs, so an unchanged field keeps
            // its cursor; after a replacement the cursor moves to the end. s.equals needs
            // getWishText to return a non-null value.
            if (!s.equals(etBlessCustom.getText().toString())) {
                etBlessCustom.setText(s);
                etBlessCustom.setSelection(s.length());
            }
        } else {
            etBlessCustom.setVisibility(View.GONE);
            tvBlessPreview.setVisibility(View.VISIBLE);
            // The preview is fetched again on every refresh, including a tap on the chip that is
            // already chosen.
            tvBlessPreview.setText(Prefs.randomBless());
        }
    }

    private void refreshSkin() {
        int s = Prefs.getSkin();
        // Each view gets a new drawable of its own, and the chosen index gets the thicker stroke.
        // A stored skin at or beyond skinCount leaves no view marked.
        for (int i = 0; i < skinViews.length; i++) {
            boolean on = i == s;
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(10));
            bg.setColor(0xFFFCFCF6);
            if (on) {
                bg.setStroke(dp(2), 0xFFB8922A);
            } else {
                bg.setStroke(dp(1), 0xFFE0D4C0);
            }
            skinViews[i].setBackground(bg);
            skinViews[i].setPadding(dp(4), dp(4), dp(4), dp(4));
        }
    }

    private void refreshMode() {
        boolean auto = Prefs.isAuto();
        chipManual.setBackgroundResource(auto ? R.drawable.bg_chip_dark : R.drawable.bg_chip_light);
        chipAuto.setBackgroundResource(auto ? R.drawable.bg_chip_light : R.drawable.bg_chip_dark);
        chipManual.setTextColor(auto ? 0xFF4A3728 : 0xFFB8922A);
        chipAuto.setTextColor(auto ? 0xFFB8922A : 0xFF4A3728);
    }

    private void refreshTone() {
        int sel = Prefs.getTone();
        for (int i = 0; i < gridTone.getChildCount(); i++) {
            TextView tv = (TextView) gridTone.getChildAt(i);
            // The cells hold tones 1 to toneCount, so child i stands for tone i + 1.
            boolean on = (i + 1) == sel;
            tv.setBackgroundResource(on ? R.drawable.bg_chip_light : R.drawable.bg_chip_dark);
            tv.setTextColor(on ? 0xFFB8922A : 0xFF4A3728);
        }
    }

    /**
     * The int cast rounds toward zero: 56 dp at density 2.75 is 154 px, and 6 dp at density 1.5 is
     * 9 px.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // KnockSound is bound again on every resume, not only at creation.
        KnockSound.bindActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The touch callbacks are left empty so each anonymous listener overrides only
     * onProgressChanged.
     */
    private static abstract class SimpleSeek implements SeekBar.OnSeekBarChangeListener {
        @Override public void onStartTrackingTouch(SeekBar b) {}
        @Override public void onStopTrackingTouch(SeekBar b) {}
    }
}
