/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, never
 * by replacing, so each fragment keeps its state. Prefs holds the selected tab and a mode value
 * that the bead and incense fragments read. The activity also wires a floating music control to
 * the static ChanMusicPlayer and redraws it whenever the player reports a change. On each resume
 * it checks a flag set before a jump to an app-store review page and, when the conditions below
 * hold, reports the review to the server.
 */
package com.fenvanor.gtbpz.ui.main;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.leon.base.base.BaseResult;
import com.leon.base.base.BaseViewHomeActivity;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.fenvanor.gtbpz.ChanMusicPlayer;
import com.fenvanor.gtbpz.KnockSound;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.common.PermissionHelper;
import com.fenvanor.gtbpz.ui.music.MusicListPopup;
import com.fenvanor.gtbpz.ui.widget.MusicFloatView;

import java.util.Locale;

public class MainActivity extends BaseViewHomeActivity<ViewBinding> {

    private static final String TAG_MUYU = "tab_muyu";
    private static final String TAG_BEAD = "tab_bead";
    private static final String TAG_INCENSE = "tab_incense";
    private static final String TAG_MINE = "tab_mine";

    private FragmentManager fragmentManager;
    private BottomNavigationView bottomNav;
    private MusicFloatView musicFloat;
    private MusicListPopup musicListPopup;
    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 until then.
     */
    private long lastBack;

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Prefs and the sound and music helpers are set up before any fragment is added, since the
        // fragments read Prefs as soon as their views exist.
        Prefs.init(this);
        KnockSound.init(this);
        KnockSound.bindActivity(this);
        ChanMusicPlayer.init(this);
        ChanMusicPlayer.setListener(this::refreshMusicFloat);

        bottomNav = findViewById(R.id.bottomNav);
        bottomNav.setItemActiveIndicatorEnabled(false);
        musicFloat = findViewById(R.id.musicFloat);
        fragmentManager = getSupportFragmentManager();
        musicListPopup = new MusicListPopup(this, this::refreshMusicFloat);

        // After recreation the fragment manager restores the four tagged fragments, so they are
        // added only when none exists yet; adding again would stack duplicates. The muyu tab
        // starts shown and the other three hidden.
        if (fragmentManager.findFragmentByTag(TAG_MUYU) == null) {
            MuyuFragment muyu = new MuyuFragment();
            BeadFragment bead = new BeadFragment();
            IncenseFragment incense = new IncenseFragment();
            MineFragment mine = new MineFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, muyu, TAG_MUYU)
                    .add(R.id.fragmentContainer, bead, TAG_BEAD)
                    .add(R.id.fragmentContainer, incense, TAG_INCENSE)
                    .add(R.id.fragmentContainer, mine, TAG_MINE)
                    .hide(bead)
                    .hide(incense)
                    .hide(mine)
                    .commitNow();
        }

        bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.tab_muyu) {
                switchTab(0, TAG_MUYU);
                return true;
            }
            if (id == R.id.tab_beads) {
                switchTab(1, TAG_BEAD);
                return true;
            }
            if (id == R.id.tab_incense) {
                switchTab(2, TAG_INCENSE);
                return true;
            }
            if (id == R.id.tab_mine) {
                switchTab(3, TAG_MINE);
                return true;
            }
            // Returning false leaves any unknown item unselected.
            return false;
        });

        musicFloat.setControlListener(new MusicFloatView.MusicControlListener() {
            @Override
            public void onPlayPause() {
                ChanMusicPlayer.toggle(MainActivity.this);
                refreshMusicFloat();
            }

            @Override
            public void onPrevious() {
                ChanMusicPlayer.playPrevious(MainActivity.this);
                refreshMusicFloat();
            }

            @Override
            public void onNext() {
                ChanMusicPlayer.playNext(MainActivity.this);
                refreshMusicFloat();
            }

            @Override
            public void onOpenList() {
                musicListPopup.show(musicFloat);
            }

            @Override
            public void onStop() {
                ChanMusicPlayer.stop();
                refreshMusicFloat();
            }
        });

        // The saved tab is restored with switchTab; since it equals the stored tab, previous ==
        // tab and onBottomTabSelected is not called on start-up.
        int initialTab = Prefs.getMainTab();
        switchTab(initialTab, tabTag(initialTab));
        bottomNav.getMenu().findItem(tabItemId(initialTab)).setChecked(true);
        refreshMusicFloat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound again on every resume, not only in initViews, so the sound helper holds this
        // activity after it comes back to the front.
        KnockSound.bindActivity(this);
        refreshMusicFloat();
        // Runs on resume because that is when the user comes back from the store page.
        handleFixedMarketCommentReturn();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (musicListPopup != null) {
            musicListPopup.dismiss();
        }
        // The player's listener is static-scoped, so it is cleared to stop refreshMusicFloat from
        // being called on this destroyed activity.
        ChanMusicPlayer.setListener(null);
        if (musicFloat != null) {
            musicFloat.stopRotate();
        }
        super.onDestroy();
    }

    private void switchTab(int tab, String tag) {
        // The old tab must be read before setMainTab overwrites it, or the change test below would
        // always be false.
        int previous = Prefs.getMainTab();
        Prefs.setMainTab(tab);
        // Tabs 0 to 2 map to modes 0 to 2; tab 3 is clamped to 2, so the last tab keeps the
        // incense mode value.
        Prefs.setMode(Math.min(tab, 2));
        Fragment target = fragmentManager.findFragmentByTag(tag);
        if (target == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every added fragment except the target, so exactly one tab is shown even if an
        // earlier transaction left another visible.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isAdded() && fragment != target) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a tab switch run even after the activity state has been saved,
        // where a plain commit would throw.
        transaction.show(target).commitNowAllowingStateLoss();
        // The music float is hidden on tab 3 and whenever the player setting is off; e.g. tab 1
        // with showPlayer true shows it.
        boolean showMusic = tab != 3 && Prefs.showPlayer();
        musicFloat.setVisibility(showMusic ? View.VISIBLE : View.GONE);
        if (previous != tab) {
            onBottomTabSelected();
        }
    }

    private void handleFixedMarketCommentReturn() {
        SPUtils sp = SPUtils.getInstance(this);
        // The flag is cleared right away, so one store jump is handled only once even if resume
        // runs again.
        if (!sp.getMarketRecommendJump()) {
            return;
        }
        sp.setMarketRecommendJump(false);
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        // Only the four listed brands are made to pass getMarketCommentTime before the review is
        // saved; on any other brand the review is saved with no check.
        boolean canVerifyInstall = brand.equals("xiaomi") || brand.equals("redmi")
                || brand.equals("huawei") || brand.equals("honor");
        if (canVerifyInstall) {
            if (sp.getMarketCommentTime()) {
                // The toast embeds getMarketCommentBenefit as the number of hours.
                Toast.makeText(this, "领取成功，已为您去除广告" + sp.getMarketCommentBenefit() + "小时~", Toast.LENGTH_SHORT).show();
                saveFixedMarketComment();
            } else {
                Toast.makeText(this, "还没有给好评哦!", Toast.LENGTH_SHORT).show();
            }
        } else {
            saveFixedMarketComment();
        }
    }

    private void saveFixedMarketComment() {
        SPUtils sp = SPUtils.getInstance(this);
        HttpUtils.getInstance().sceneSave(this, sp.getAdSceneFixedId(), new OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                BaseResult response = GsonUtil.stringToObject(result, BaseResult.class);
                // A code of 0 is taken as success: the review is marked done and the ad config is
                // fetched again. Any other code shows the server message, and a response that
                // cannot be parsed shows a fixed error text.
                if (response != null && response.getCode() == 0) {
                    sp.setMarketCommented(true);
                    HttpUtils.getInstance().adConfig(MainActivity.this, false);
                } else {
                    Toast.makeText(MainActivity.this, response == null ? "服务器错误" : response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(MainActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by the player listener, the popup and each control action; the null check covers
     * callbacks that arrive before initViews has found the view.
     */
    private void refreshMusicFloat() {
        if (musicFloat == null) {
            return;
        }
        musicFloat.updateState(ChanMusicPlayer.isPlaying(), ChanMusicPlayer.hasActiveTrack());
    }

    /**
     * Any value other than 1 to 3, such as 0 or an unexpected 7, falls back to the muyu item.
     */
    private int tabItemId(int tab) {
        if (tab == 1) {
            return R.id.tab_beads;
        }
        if (tab == 2) {
            return R.id.tab_incense;
        }
        if (tab == 3) {
            return R.id.tab_mine;
        }
        return R.id.tab_muyu;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the music list, then the expanded panel, and only then counts toward
        // exiting.
        if (musicListPopup != null && musicListPopup.isShowing()) {
            musicListPopup.dismiss();
            return;
        }
        if (musicFloat != null && musicFloat.isPanelOpen()) {
            musicFloat.collapsePanel();
            return;
        }
        long now = System.currentTimeMillis();
        // Two presses within 1600 ms exit: a press at t = 10000 sets lastBack, and one at t =
        // 11000 gives 1000 < 1600 and exits. With lastBack at 0, the first press always shows the
        // toast.
        if (now - lastBack < 1600) {
            super.onBackPressed();
        } else {
            lastBack = now;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors tabItemId, so values outside 1 to 3 open the muyu tab.
     */
    private String tabTag(int tab) {
        if (tab == 1) {
            return TAG_BEAD;
        }
        if (tab == 2) {
            return TAG_INCENSE;
        }
        if (tab == 3) {
            return TAG_MINE;
        }
        return TAG_MUYU;
    }
}
