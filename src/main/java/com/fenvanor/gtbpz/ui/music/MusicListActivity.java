/*
 * Full-screen picker with two category tabs over one list of track names. onCreate reads the
 * stored category from Prefs, fills the adapter with that category's names and wires up the tabs.
 * switchCategory swaps the list and the tab styling, and a row tap stores the choice in Prefs and
 * starts ChanMusicPlayer. Each row takes its highlight and its playing marker from Prefs and the
 * player when it is bound, so the whole list is rebound after any change.
 */
package com.fenvanor.gtbpz.ui.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvanor.gtbpz.ChanMusicPlayer;
import com.fenvanor.gtbpz.MusicRes;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.base.BaseActivity;
import com.fenvanor.gtbpz.ui.common.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐选择完整页（与 {@link MusicListPopup} 内容一致）。
 */
public class MusicListActivity extends BaseActivity {

    private TextView tabChant;
    private TextView tabHeal;

    /** 0=诵经, 1=疗愈 */
    private int currentCategory = MusicRes.CAT_CHANT;

    /**
     * Created once in onCreate; switchCategory refills it through setData instead of building a
     * new adapter.
     */
    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both inits run before anything reads Prefs or asks the player whether it is playing.
        Prefs.init(this);
        ChanMusicPlayer.init(this);
        setContentView(R.layout.activity_music_list);
        setupToolbar("禅音");

        tabChant = findViewById(R.id.tabChant);
        tabHeal = findViewById(R.id.tabHeal);
        RecyclerView rv = findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Opening on the stored category shows first the tab that holds the active track.
        currentCategory = Prefs.getMusicCategory();
        adapter = new Adapter(new ArrayList<String>(MusicRes.displayNames(currentCategory)));
        rv.setAdapter(adapter);

        tabChant.setOnClickListener(v -> switchCategory(MusicRes.CAT_CHANT));
        tabHeal.setOnClickListener(v -> switchCategory(MusicRes.CAT_HEAL));

        // Needed once here, because switchCategory returns early for the category already current
        // and so never styles the first tab.
        refreshTabs();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper as well as to the framework.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Re-tapping the current tab does nothing. A real switch also stores the category while nothing
     * plays, so the next open starts on it; a playing track keeps its own category active.
     */
    private void switchCategory(int category) {
        if (currentCategory == category) {
            return;
        }
        currentCategory = category;
        if (!ChanMusicPlayer.isPlaying()) Prefs.setMusicCategory(category);
        adapter.setData(MusicRes.displayNames(category));
        refreshTabs();
    }

    /**
     * Exactly one tab is styled as selected; any category value other than CAT_CHANT shows the
     * heal tab as selected.
     */
    private void refreshTabs() {
        boolean chant = currentCategory == MusicRes.CAT_CHANT;
        tabChant.setBackgroundResource(chant ? R.drawable.bg_music_tab_selected : R.drawable.bg_music_tab_normal);
        tabHeal.setBackgroundResource(chant ? R.drawable.bg_music_tab_normal : R.drawable.bg_music_tab_selected);
        tabChant.setTextColor(ContextCompat.getColor(this, chant ? R.color.white : R.color.gray_text));
        tabHeal.setTextColor(ContextCompat.getColor(this, chant ? R.color.gray_text : R.color.white));
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        /**
         * Private copy of the names; only setData changes it.
         */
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
            // A row counts as selected when it matches the name Prefs holds for the tab being
            // viewed, even while another category plays.
            boolean selected = name.equals(Prefs.getMusicForCategory(currentCategory));
            // The stored category must match as well, because switchCategory leaves it unchanged
            // while music plays. Example: a chant track is playing and the user opens the heal
            // tab; the heal tab's remembered track is highlighted but gets no playing marker.
            boolean playing = selected
                    && Prefs.getMusicCategory() == currentCategory
                    && ChanMusicPlayer.isPlaying();
            holder.tv.setText(playing ? "♪ " + name + "  (播放中)" : name);
            holder.tv.setTextColor(selected ? 0xFFB8922A : 0xFF4A3728);
            holder.tv.setOnClickListener(v -> {
                // All three writes come before play, so the rows rebound by notifyDataSetChanged
                // read the new choice. The whole list is redrawn because the previously selected
                // row changes too.
                Prefs.setMusicForCategory(currentCategory, name);
                Prefs.setMusicCategory(currentCategory);
                Prefs.setMusic(name);
                ChanMusicPlayer.play(MusicListActivity.this, name);
                Toast.makeText(MusicListActivity.this, "正在播放：" + name, Toast.LENGTH_SHORT).show();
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
