/*
 * Bottom-sheet picker with the same two-tab track list as the full music screen, shown in a
 * PopupWindow over an activity. show inflates a fresh view on each call and reassigns the tab and
 * adapter fields, so switchCategory and row taps always work on the popup currently open. The
 * Listener hears about every dismissal, whether it comes from dismiss() or from a touch outside
 * the sheet.
 */
package com.fenvanor.gtbpz.ui.music;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.gtbpz.ChanMusicPlayer;
import com.fenvanor.gtbpz.MusicRes;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 禅音选择弹窗 — 双 Tab + 列表。
 */
public final class MusicListPopup {

    /**
     * Null until the first show. It is kept after dismissal, so isShowing and dismiss check its
     * state as well as null.
     */
    private PopupWindow popup;
    private final Activity activity;
    /**
     * May be null; the dismiss callback checks it before calling.
     */
    private final Listener listener;

    private TextView tabChant;
    private TextView tabHeal;

    /** 0=诵经, 1=疗愈 */
    private int currentCategory = MusicRes.CAT_CHANT;

    /**
     * Replaced on every show, along with the tab views.
     */
    private Adapter adapter;

    public interface Listener {
        void onDismiss();
    }

    public MusicListPopup(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // Does nothing before the first show or when the popup is already closed.
        if (popup != null && popup.isShowing()) popup.dismiss();
    }

    public void show(View anchor) {
        // A second show while the popup is open returns without inflating anything.
        if (isShowing()) return;
        View v = LayoutInflater.from(activity).inflate(R.layout.popup_music_list, null, false);

        tabChant = v.findViewById(R.id.tabChant);
        tabHeal = v.findViewById(R.id.tabHeal);
        RecyclerView rv = v.findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(activity));

        // Opens on the category Prefs holds, which stays fixed while a track plays.
        currentCategory = Prefs.getMusicCategory();
        adapter = new Adapter(new ArrayList<String>(MusicRes.displayNames(currentCategory)));
        rv.setAdapter(adapter);

        tabChant.setOnClickListener(x -> switchCategory(MusicRes.CAT_CHANT));
        tabHeal.setOnClickListener(x -> switchCategory(MusicRes.CAT_HEAL));

        refreshTabs();

        // Half the screen height in pixels; for example, 2400 px gives 1200.
        int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5f);
        // The last argument makes the window focusable, so it takes input and back presses away
        // from the activity while it is open.
        popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                height, true);
        // Together with the focusable flag and outside-touchable, the background lets touches
        // outside the sheet close it.
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (listener != null) listener.onDismiss();
        });
        // The anchor only supplies the window token; BOTTOM gravity with zero offsets pins the
        // sheet to the bottom of the screen.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void switchCategory(int category) {
        // Re-tapping the current tab does nothing. A real switch also stores the category for the
        // next show while nothing plays; a playing track keeps its own category active.
        if (currentCategory == category) return;
        currentCategory = category;
        if (!ChanMusicPlayer.isPlaying()) Prefs.setMusicCategory(category);
        adapter.setData(MusicRes.displayNames(category));
        refreshTabs();
    }

    /**
     * Same selection rule as the full screen, but the selected tab's text uses the gold_bright
     * colour resource.
     */
    private void refreshTabs() {
        boolean chant = currentCategory == MusicRes.CAT_CHANT;
        tabChant.setBackgroundResource(chant ? R.drawable.bg_music_tab_selected : R.drawable.bg_music_tab_normal);
        tabHeal.setBackgroundResource(chant ? R.drawable.bg_music_tab_normal : R.drawable.bg_music_tab_selected);
        tabChant.setTextColor(ContextCompat.getColor(activity, chant ? R.color.gold_bright : R.color.gray_text));
        tabHeal.setTextColor(ContextCompat.getColor(activity, chant ? R.color.gray_text : R.color.gold_bright));
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private final List<String> data;

        Adapter(List<String> data) {
            this.data = new ArrayList<>(data);
        }

        void setData(List<String> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_text, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String name = data.get(position);
            // A row is selected when it matches the name Prefs holds for the visible tab. It is
            // marked as playing only if the stored category is also this tab, because
            // switchCategory does not write the category while music plays.
            boolean selected = name.equals(Prefs.getMusicForCategory(currentCategory));
            boolean playing = selected
                    && Prefs.getMusicCategory() == currentCategory
                    && ChanMusicPlayer.isPlaying();
            holder.tv.setText(playing ? "♪ " + name + "  (播放中)" : name);
            holder.tv.setTextColor(selected ? 0xFFB8922A : 0xFF4A3728);
            holder.tv.setOnClickListener(v -> {
                // The writes come before play, so the rebind from notifyDataSetChanged shows the
                // new choice. The popup stays open after a pick.
                Prefs.setMusicForCategory(currentCategory, name);
                Prefs.setMusicCategory(currentCategory);
                Prefs.setMusic(name);
                ChanMusicPlayer.play(activity, name);
                Toast.makeText(activity, "正在播放：" + name, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tv;

            Holder(View v) {
                super(v);
                tv = v.findViewById(R.id.tvItem);
            }
        }
    }
}
