/*
 * Shows the user's daily and all-time counts and a menu of nine rows, which the inner adapter
 * builds from parallel title and icon arrays. Counts and menu visibility are re-read from stored
 * preferences whenever the fragment resumes or is unhidden, so changes made on other screens
 * appear without recreating the view. Menu taps are dispatched by row index to agreement lookups,
 * feedback, email contact, a market comment prompt and a rewarded ad. A WebActivity page is opened
 * only when a ProxyEvent arrives over EventBus, and events reach this fragment only between
 * onStart and onStop.
 */
package com.fenvanor.gtbpz.ui.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leon.base.activity.FeedbackActivity;
import com.leon.base.activity.WebActivity;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.event.ProxyEvent;
import com.leon.base.event.SceneConfigEvent;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.utils.Const;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;
import com.fenvanor.gtbpz.Prefs;
import com.fenvanor.gtbpz.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment {
    /**
     * View types for the adapter: only the last row uses TYPE_SWITCH, and every other row uses
     * TYPE_NORMAL.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SWITCH = 1;

    private TextView tvTodayMerit;
    private TextView tvTotalMerit;
    private TextView tvTodayIncense;
    private TextView tvTotalIncense;
    private RecyclerView rvMineMenu;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTodayMerit = view.findViewById(R.id.tvTodayMerit);
        tvTotalMerit = view.findViewById(R.id.tvTotalMerit);
        tvTodayIncense = view.findViewById(R.id.tvTodayIncense);
        tvTotalIncense = view.findViewById(R.id.tvTotalIncense);
        rvMineMenu = view.findViewById(R.id.rvMineMenu);
        rvMineMenu.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvMineMenu.setNestedScrollingEnabled(false);
        // The adapter calls getString while it is being constructed, so it must be created once
        // the fragment is attached, as it is here in onViewCreated.
        rvMineMenu.setAdapter(new MineAdapter());
        refreshStats();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stats and menu are both re-read on resume because the counts, the flags behind rows 6
        // and 7 and the contact email can change while another screen is on top.
        refreshStats();
        notifyMenuChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide tab switching, a reshown fragment gets no new onResume, so the same
        // refresh is repeated here.
        if (!hidden) {
            refreshStats();
            notifyMenuChanged();
        }
    }

    private void notifyMenuChanged() {
        // Rebinding every row re-applies the visibility rules and the email subtitle in
        // onBindViewHolder; it does nothing before the list and its adapter are set up.
        if (rvMineMenu != null && rvMineMenu.getAdapter() != null) {
            rvMineMenu.getAdapter().notifyDataSetChanged();
        }
    }

    private void refreshStats() {
        // Returns when called before onViewCreated has looked up the views; the other three labels
        // are assigned together with this one.
        if (tvTodayMerit == null) {
            return;
        }
        // Each value from Prefs is formatted into a string resource that adds its unit.
        tvTodayMerit.setText(getString(R.string.mine_count_unit, Prefs.getToday()));
        tvTotalMerit.setText(getString(R.string.mine_count_unit, Prefs.getAll()));
        tvTodayIncense.setText(getString(R.string.mine_incense_unit, Prefs.getTodayIncense()));
        tvTotalIncense.setText(getString(R.string.mine_incense_unit, Prefs.getAllIncense()));
    }

    private void openAgreement(int type) {
        // Only starts the lookup for the given document type and opens nothing here; a page
        // appears only through onProxyEvent.
        HttpUtils.getInstance().proxyConfig2(requireContext(), type);
    }

    private void openContact() {
        // Without a stored email address a toast is shown instead of starting the email action;
        // row 5 displays the same address as its subtitle.
        if (TextUtils.isEmpty(SPUtils.getInstance(requireContext()).getEmail())) {
            Toast.makeText(requireContext(), R.string.mine_contact_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.getInstance().email(requireContext());
    }

    private void openFixedMarketComment() {
        SPUtils sp = SPUtils.getInstance(requireContext());
        // Same condition that decides row 6's visibility in onBindViewHolder: when the fixed scene
        // status is not 1 or a comment is already recorded, only a tip toast appears.
        if (sp.getAdSceneFixedStatus() != 1 || sp.getMarketCommented()) {
            Toast.makeText(requireContext(), R.string.mine_rate_ad_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // When praise text is configured, it is copied to the clipboard before the market is
        // opened so the user can paste it.
        if (!TextUtils.isEmpty(sp.getMarketCommentPraise())) {
            Utils.getInstance().copy(sp.getMarketCommentPraise(), requireContext());
            Toast.makeText(requireContext(), "已为您复制简便评论，粘贴即可使用", Toast.LENGTH_SHORT).show();
        }
        sp.setMarketRecommendJump(true);
        MarketCommentUtils.getInstance().marketComment(requireActivity());
    }

    private void openFixedRewardAd() {
        SPUtils sp = SPUtils.getInstance(requireContext());
        // Mirrors row 7's visibility: the fixed ad must be enabled and not yet rewarded, otherwise
        // only a tip toast appears.
        if (!sp.getJiLiFixedAdShow() || sp.getJiLiFixedAdRewarded()) {
            Toast.makeText(requireContext(), R.string.mine_reward_ad_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        IncentiveAdUtils.getInstance().incentiveAd(requireActivity(), sp.getJiLiFixedAdId(), sp.getJiLiFixedAdSpaceType(), new OnIncentiveAdListener() {
            @Override
            public void onIncentiveAdClose(boolean show) {
                // A close with show false records nothing, so the row stays visible and the ad can
                // be tried again.
                if (!show) {
                    return;
                }
                // The rewarded flag is set first so that the rebind below hides row 7, whose
                // visibility requires that flag to be false; freeTimeAdvert is then called with
                // the stored free-time id.
                sp.setJiLiFixedAdRewarded(true);
                HttpUtils.getInstance().freeTimeAdvert(requireContext(), sp.getJiLiFixedAdFreeTimeId());
                notifyMenuChanged();
            }
        });
    }

    /**
     * Any SceneConfigEvent triggers a full rebind so the row visibility rules are re-evaluated
     * against current stored values; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneConfigEvent(SceneConfigEvent event) {
        notifyMenuChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProxyEvent(ProxyEvent event) {
        // requireContext throws when the fragment is not attached, so events arriving then are
        // dropped.
        if (!isAdded()) {
            return;
        }
        // A null event, a failed one, or one with an empty URL all give the same "agreement
        // unavailable" toast.
        if (event == null || !event.isSuccess() || TextUtils.isEmpty(event.getUrl())) {
            Toast.makeText(requireContext(), R.string.mine_agreement_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireContext(), WebActivity.class);
        // WebActivity receives the page through the "url" and "title" extras.
        intent.putExtra("url", event.getUrl());
        intent.putExtra("title", event.getTitle());
        startActivity(intent);
    }

    /**
     * Holder for the eight plain rows: icon, title, and a subtitle used only by the contact row.
     */
    private static final class TextHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final TextView tvSubtitle;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }

    /**
     * Holder for the last row, which pairs its title with a toggle.
     */
    private static final class SwitchHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final Switch swToggle;

        SwitchHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            swToggle = itemView.findViewById(R.id.swToggle);
        }
    }

    /**
     * Row index is the key throughout: titles, icons, getItemViewType, onBindViewHolder and
     * onItemClick all assume the order below, so adding or reordering a row means updating each of
     * them.
     */
    private final class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * titles and icons are parallel, with index i giving the text and icon of row i; their
         * lengths must match because getItemCount uses only titles.
         */
        private final String[] titles = new String[]{
                getString(R.string.mine_privacy),
                getString(R.string.mine_user_agreement),
                getString(R.string.mine_personal_info),
                getString(R.string.mine_sdk_list),
                getString(R.string.mine_feedback),
                getString(R.string.mine_contact),
                getString(R.string.mine_rate_ad),
                getString(R.string.mine_reward_ad),
                getString(R.string.mine_personalized_ad)
        };

        /**
         * Rows 6 and 7 share the same rate icon.
         */
        private final int[] icons = new int[]{
                R.drawable.ic_mine_privacy,
                R.drawable.ic_mine_agreement,
                R.drawable.ic_mine_info,
                R.drawable.ic_mine_sdk,
                R.drawable.ic_mine_feedback,
                R.drawable.ic_mine_contact,
                R.drawable.ic_mine_rate,
                R.drawable.ic_mine_rate,
                R.drawable.ic_mine_ad
        };

        @Override
        public int getItemViewType(int position) {
            // With nine titles, only position 8 gets the switch layout.
            return position == titles.length - 1 ? TYPE_SWITCH : TYPE_NORMAL;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_SWITCH) {
                return new SwitchHolder(inflater.inflate(R.layout.item_mine_switch, parent, false));
            }
            return new TextHolder(inflater.inflate(R.layout.item_mine_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TextHolder) {
                TextHolder textHolder = (TextHolder) holder;
                boolean visible = true;
                // Rows 6 and 7 are shown only while their actions are still available, and the
                // click handlers check the same conditions; every other plain row is always
                // visible.
                if (position == 6) {
                    visible = SPUtils.getInstance(requireContext()).getAdSceneFixedStatus() == 1
                            && !SPUtils.getInstance(requireContext()).getMarketCommented();
                } else if (position == 7) {
                    SPUtils sp = SPUtils.getInstance(requireContext());
                    visible = sp.getJiLiFixedAdShow() && !sp.getJiLiFixedAdRewarded();
                }
                setMenuItemVisibility(textHolder.itemView, visible);
                textHolder.tvTitle.setText(titles[position]);
                textHolder.ivIcon.setImageResource(icons[position]);
                // The subtitle is cleared on every bind because holders are recycled; without
                // this, a holder that once showed the email could show it on another row.
                textHolder.tvSubtitle.setVisibility(View.GONE);
                textHolder.tvSubtitle.setText(null);
                if (position == 5) {
                    String email = SPUtils.getInstance(requireContext()).getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        textHolder.tvSubtitle.setText(email);
                        textHolder.tvSubtitle.setVisibility(View.VISIBLE);
                        textHolder.tvSubtitle.setPaintFlags(textHolder.tvSubtitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
                // The listener captures this bind's position; the list has a fixed order, so that
                // position stays correct.
                textHolder.itemView.setOnClickListener(v -> onItemClick(position));
                return;
            }
            if (holder instanceof SwitchHolder) {
                SwitchHolder switchHolder = (SwitchHolder) holder;
                switchHolder.tvTitle.setText(titles[position]);
                switchHolder.ivIcon.setImageResource(icons[position]);
                // The old listener is removed before setChecked, so restoring the stored value
                // does not fire a write through the previous listener.
                switchHolder.swToggle.setOnCheckedChangeListener(null);
                switchHolder.swToggle.setChecked(SPUtils.getInstance(requireContext()).getRecommendSwitch());
                // After binding, each user toggle is saved immediately.
                switchHolder.swToggle.setOnCheckedChangeListener((buttonView, isChecked) ->
                        SPUtils.getInstance(requireContext()).setRecommendSwitch(isChecked));
            }
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        private void onItemClick(int position) {
            // Only plain rows, positions 0 to 7, register this handler; any other value falls to
            // default and does nothing.
            switch (position) {
                case 0:
                    openAgreement(Const.PRIVATE_PROXY);
                    break;
                case 1:
                    openAgreement(Const.USER_PROXY);
                    break;
                case 2:
                    openAgreement(Const.GONG_XIANG);
                    break;
                case 3:
                    openAgreement(Const.SDK_LIST);
                    break;
                case 4:
                    startActivity(new Intent(requireContext(), FeedbackActivity.class));
                    break;
                case 5:
                    openContact();
                    break;
                case 6:
                    openFixedMarketComment();
                    break;
                case 7:
                    openFixedRewardAd();
                    break;
                default:
                    break;
            }
        }

        // Hidden items also collapse to zero height so they leave no gap in the list
        private void setMenuItemVisibility(@NonNull View itemView, boolean visible) {
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // When the view has no layout params yet, only its visibility changes.
            if (layoutParams != null) {
                layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
