/*
 * Shows an incense tab that displays today's count and keeps an IncenseView in line with the skin
 * and burn length stored in Prefs. Each time the tab is resumed or shown it sets Prefs mode to 2
 * and repeats that sync, so changes made on the settings screen appear on return. The reset
 * control clears today's count and redraws it.
 */
package com.fenvanor.gtbpz.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.setting.ShaoXiangSettingActivity;
import com.fenvanor.gtbpz.ui.widget.IncenseView;

public class IncenseFragment extends Fragment {

    private TextView tvTodayCount;
    private IncenseView incenseView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_incense, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTodayCount = view.findViewById(R.id.tvTodayCount);
        incenseView = view.findViewById(R.id.incenseView);

        // Both callbacks are left empty, so nothing in this fragment reacts to ignition or the end
        // of a burn.
        incenseView.setListener(new IncenseView.Listener() {
            @Override
            public void onIgnited() {
            }

            @Override
            public void onBurnFinished() {
            }
        });

        view.findViewById(R.id.ivSetting).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ShaoXiangSettingActivity.class)));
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
        // Only the visible tab claims the mode; hidden tabs also resume alongside it.
        if (!isHidden()) {
            onTabVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding needs no work here, since this tab runs no timer of its own.
        if (!hidden) {
            onTabVisible();
        }
    }

    private void onTabVisible() {
        Prefs.setMode(2);
        refreshUi();
    }

    private void refreshUi() {
        // Null until onViewCreated has run, so early calls are ignored.
        if (tvTodayCount == null || incenseView == null) {
            return;
        }
        tvTodayCount.setText(getString(R.string.today_count, Prefs.getToday()));
        incenseView.setSkin(Prefs.getSkin());
        incenseView.setDurationMinutes(Prefs.getIncenseMinutes());
        // Runs after the skin and duration are set, so it works with the current values.
        incenseView.syncBurnState();
    }
}
