/*
 * Base home screen, generic over a data binding: it builds a shell layout, puts the subclass's
 * content inside it, and drives several ad placements from flags and IDs read through SPUtils.
 * onCreate runs a fixed sequence: register with EventBus, find the shell views, add subclass
 * content, set up the status bar, create the loading dialog, run the subclass hooks, then start
 * interstitials and the two floating menus. Main-thread EventBus subscribers react to shield,
 * review and foreground events. A review flow runs from a float tap through onActivityResult to a
 * network save, whose result comes back through MyHandler. The back key shows an exit ad and then
 * sends the user to the home screen.
 */
package com.leon.base.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.activity.MarketCommentActivity;
import com.leon.base.ad.AdAppLooperUtils;
import com.leon.base.ad.AdChaPingUtils;
import com.leon.base.ad.AdKaiPingExitAppUtils;
import com.leon.base.ad.IncentiveAdUtils;
import com.leon.base.dialog.LoadingDialog;
import com.leon.base.event.HideAdEvent;
import com.leon.base.event.MarketCommentAdConfigEvent;
import com.leon.base.event.MarketCommentEvent;
import com.leon.base.event.MarketCommentRemoveAdEvent;
import com.leon.base.event.MediationForegroundAdUnShowEvent;
import com.leon.base.event.MediationForegroundCloseEvent;
import com.leon.base.listener.OnAdKaiPingExitAppListener;
import com.leon.base.listener.OnHttpListener;
import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.JiLiPopAdUtils;
import com.leon.base.utils.MarketCommentUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.utils.Utils;
import com.leon.base.widget.DragMenuView;
import com.leon.base.widget.MyToast;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply content by overriding getDataBinding or getViewId, and customise behaviour
 * through initDialogs, initViews and shieldCloseAd. The activity stays registered with EventBus
 * from onCreate until onDestroy.
 */
public class BaseDataHomeActivity<DB extends ViewDataBinding> extends AppCompatActivity {

    /**
     * Null unless getDataBinding returns a binding; it is cleared in onDestroy, so reads after
     * destruction return null.
     */
    protected DB binding;

    private final String TAG = "home_aty";

    private ImmersionBar mImmersionBar;

    private LoadingDialog loadingDialog;

    private FrameLayout baseContentLayout;

    private FrameLayout adLayout;

    private TextView codeTv;

    private DragMenuView floatMenu;

    private DragMenuView jiLiFloatAdMenu;

    private ImageView obtainTimeCloseIv;

    /**
     * Created during field initialisation on the thread that constructs the activity, so its
     * messages run on that thread's looper.
     */
    private final MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep a destroyed activity reachable.
         */
        private final WeakReference<BaseDataHomeActivity> weakReference;

        MyHandler(BaseDataHomeActivity baseDataHomeActivity) {
            weakReference = new WeakReference<>(baseDataHomeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected by the time a network result arrives,
            // in which case the message is dropped.
            BaseDataHomeActivity baseDataHomeActivity = weakReference.get();
            if (baseDataHomeActivity == null) {
                return;
            }

            // What code 0 carries an error text in obj, and what code 1 means the save succeeded;
            // any other code is ignored.
            switch (msg.what) {
                case 0:
                    baseDataHomeActivity.sceneSaveError((String) msg.obj);
                    break;

                case 1:
                    baseDataHomeActivity.sceneSaveSuccess();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_home);

        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        baseContentLayout = findViewById(R.id.base_content_layout);
        codeTv = findViewById(R.id.code_tv);
        adLayout = findViewById(R.id.ad_layout);
        floatMenu = findViewById(R.id.float_menu);
        jiLiFloatAdMenu = findViewById(R.id.obtain_time_menu);
        obtainTimeCloseIv = findViewById(R.id.obtain_time_close_iv);

        // The binding takes precedence; the layout id is used only when the binding is null and
        // the id is positive. With both defaults, the shell's content area stays empty.
        binding = getDataBinding(getLayoutInflater());
        if (binding != null) {
            baseContentLayout.addView(binding.getRoot());
        } else if (getViewId() > 0) {
            // Inflated without a parent, so the root's own layout attributes are dropped; addView
            // then gives it the FrameLayout default of match_parent in both directions.
            View view = LayoutInflater.from(BaseDataHomeActivity.this).inflate(getViewId(), null, false);
            baseContentLayout.addView(view);
        }

        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }

        codeTv.setText(SPUtils.getInstance(this).getAppCode());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // The loading dialog is created before the subclass hooks run, so showLoading works from
        // initDialogs or initViews.
        dialogs();
        initDialogs();

        initViews();

        MarketCommentUtils.getInstance().marketCommentLooperTask(this);

        /* -------------- 自动加载插屏广告 -------------- */
        if (SPUtils.getInstance(this).getHomeFlashAdShow()) {
            // When the first home interstitial is enabled, the second one is shown only from its
            // close callback, so the two never overlap. When the first is disabled, the second is
            // shown directly.
            AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getHomeFlashAdId(), SPUtils.getInstance(this).getHomeFlashAdSpaceType(), new AdChaPingUtils.OnAdChaPingListener() {
                @Override
                public void onAdClose() {
                    if (SPUtils.getInstance(BaseDataHomeActivity.this).getHomeFlashSecondAdShow()) {
                        AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getHomeFlashSecondAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getHomeFlashSecondAdSpaceType());
                    }
                }
            });
        } else if (SPUtils.getInstance(BaseDataHomeActivity.this).getHomeFlashSecondAdShow()) {
            AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getHomeFlashSecondAdId(), SPUtils.getInstance(this).getHomeFlashSecondAdSpaceType());
        }
        /* -------------- 应用循环封装广告 -------------- */
        AdAppLooperUtils.getInstance(this).appLooperAd();

        /* -------------- 场景广告浮标 -------------- */
        floatMenu.setOnClickListener(new DragMenuView.OnClickListener() {
            @Override
            public void onClick(int x, int y) {
                marketComment();
            }
        });
        // Shown only when the scene float status is exactly 1 and no review has been recorded; for
        // example, status 1 with commented true gives GONE.
        floatMenu.setVisibility(SPUtils.getInstance(BaseDataHomeActivity.this).getAdSceneFloatStatus() == 1 && !SPUtils.getInstance(BaseDataHomeActivity.this).getMarketCommented() ? View.VISIBLE : View.GONE);

        // The flag is written true just before it is read for the menu's visibility.
        SPUtils.getInstance(BaseDataHomeActivity.this).setJiLiFloatAdShow(true);
        jiLiFloatAdMenu.setVisibility(SPUtils.getInstance(BaseDataHomeActivity.this).getJiLiFloatAdShow() ? View.VISIBLE : View.GONE);
        jiLiFloatAdMenu.setOnClickListener(new DragMenuView.OnClickListener() {
            @Override
            public void onClick(int x, int y) {
                // A tap inside the close icon hides the menu; anywhere else plays the incentive ad
                int[] imageViewLocation = new int[2];
                // The icon's bounds are taken in screen coordinates and compared with the tap
                // point, and every edge counts as inside. For example, an icon at 900,300 that is
                // 48 by 48 spans 900–948 and 300–348: a tap at 920,320 hides the menu, and a tap
                // at 800,320 plays the ad.
                obtainTimeCloseIv.getLocationOnScreen(imageViewLocation);
                int imageViewLeft = imageViewLocation[0];
                int imageViewTop = imageViewLocation[1];
                int imageViewRight = imageViewLeft + obtainTimeCloseIv.getWidth();
                int imageViewBottom = imageViewTop + obtainTimeCloseIv.getHeight();
                if (x >= imageViewLeft && y >= imageViewTop && x <= imageViewRight && y <= imageViewBottom) {
                    jiLiFloatAdMenu.setVisibility(View.GONE);
                } else {
                    IncentiveAdUtils.getInstance().incentiveAd(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getJiLiFloatAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getJiLiFloatAdSpaceType(), new OnIncentiveAdListener() {
                        @Override
                        public void onIncentiveAdClose(boolean playFinish) {
                            // Free ad time is requested only when playback finished; closing the
                            // ad early grants nothing.
                            if (playFinish) {
                                HttpUtils.getInstance().freeTimeAdvert(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getJiLiFloatAdFreeTimeId());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returning false skips ImmersionBar setup entirely, and createStatusBarConfig is then never
     * called from onCreate.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected void initDialogs() {

    }

    /**
     * A layout resource id, used only when getDataBinding returns null; values of zero or below
     * mean no content.
     */
    protected int getViewId() {
        return 0;
    }

    /**
     * Returning a binding makes its root the screen content, and it becomes available as binding
     * and through getBinding.
     */
    protected DB getDataBinding(LayoutInflater inflater) {
        return null;
    }

    protected void initViews() {

    }

    /**
     * Final, so every subclass sees the same field, which is null before onCreate and after
     * onDestroy.
     */
    protected final DB getBinding() {
        return binding;
    }

    private void dialogs() {
        loadingDialog = new LoadingDialog(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        EventBus.getDefault().post(new HideAdEvent());
        BaseApp.app.finishAdActivity();
        floatMenu.setVisibility(View.GONE);
        jiLiFloatAdMenu.setVisibility(View.GONE);

        shieldCloseAd();
    }

    protected void shieldCloseAd() {

    }

    /**
     * Takes a raw Class and starts it with an explicit intent from this activity.
     */
    protected void startActivity(Class clz) {
        startActivity(new Intent(this, clz));
    }

    protected void startActivityIntent(Intent intent) {
        startActivity(intent);
    }

    protected void startActivityResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // The binding is released before super.onDestroy, so subclass code that runs during
        // destruction must not rely on it.
        binding = null;

        // Unbinding here as well as in onPause pairs with the bind done in onResume.
        JiLiPopAdUtils.getInstance().unbindActivity(this);

        super.onDestroy();

        // Unregistering happens after super.onDestroy, so main-thread events can still be
        // delivered until then.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        JiLiPopAdUtils.getInstance().unbindActivity(this);

        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Lazily created once and cached, so a subclass that overrides createStatusBarConfig changes
     * the instance returned here.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        // The status bar font colour follows isStatusBarDarkFont, so subclasses can switch it
        // without rebuilding the whole configuration.
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing; the call is a no-op when nothing is
     * visible.
     */
    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentEvent(MarketCommentEvent event) {
        // Any MarketCommentEvent posted anywhere in the app opens the review screen on top of this
        // activity.
        startActivity(MarketCommentActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppUtils.getInstance().shuangDianVpn(BaseDataHomeActivity.this);

        // Binds on every resume; onPause and onDestroy unbind again.
        JiLiPopAdUtils.getInstance().bindActivity(BaseDataHomeActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundCloseEvent(MediationForegroundCloseEvent event) {
        Log.e(TAG, "background close");
        // Once a review is recorded, no background interstitial is shown.
        if (SPUtils.getInstance(BaseDataHomeActivity.this).getMarketCommented()) {
            return;
        }

        // Same chaining as the home interstitials: the second ad follows the first ad's close, or
        // is shown alone when the first is disabled.
        if (SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashShow()) {
            AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashAdSpaceType(), new AdChaPingUtils.OnAdChaPingListener() {
                @Override
                public void onAdClose() {
                    if (SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdShow()) {
                        AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
                    }
                }
            });
        } else if (SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdShow()) {
            AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundAdUnShowEvent(MediationForegroundAdUnShowEvent event) {
        // Handles the unshown-foreground-ad case with the same rules as
        // mediationForegroundCloseEvent.
        if (SPUtils.getInstance(BaseDataHomeActivity.this).getMarketCommented()) {
            return;
        }

        if (SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashShow()) {
            AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashAdSpaceType(), new AdChaPingUtils.OnAdChaPingListener() {
                @Override
                public void onAdClose() {
                    if (SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdShow()) {
                        AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
                    }
                }
            });
        } else if (SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdShow()) {
            AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and routed to the exit flow. All other keys return false
        // without calling super, so the framework's default key handling does not run for them.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitAppAd();
            return true;
        }
        return false;
    }

    private void exitAppAd() {
        // The exit ad needs adLayout as its container; when the ad is disabled or there is no
        // container, the user goes straight home.
        if (SPUtils.getInstance(BaseDataHomeActivity.this).getExitAppAdShow() && adLayout != null) {
            AdKaiPingExitAppUtils.getInstance(new OnAdKaiPingExitAppListener() {
                @Override
                public void onAdClose() {
                    backToDesktop();
                }
            }).showAd(BaseDataHomeActivity.this, SPUtils.getInstance(BaseDataHomeActivity.this).getExitAppAdId(), SPUtils.getInstance(BaseDataHomeActivity.this).getExitAppAdSpaceType(), adLayout);
        } else {
            backToDesktop();
        }
    }

    private void backToDesktop() {
        // Clears any exit ad left in the container before leaving, so it is gone when the user
        // returns.
        if (adLayout != null) {
            adLayout.removeAllViews();
        }

        // Launches the launcher home screen as a new task instead of finishing, so this activity
        // stays alive in the background.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void marketComment() {
        // The praise text is copied only when one is configured; the review jump happens either
        // way.
        if (!TextUtils.isEmpty(SPUtils.getInstance(this).getMarketCommentPraise())) {
            Utils.getInstance().copy(SPUtils.getInstance(BaseDataHomeActivity.this).getMarketCommentPraise(), BaseDataHomeActivity.this);

            MyToast.show(BaseDataHomeActivity.this, "Review text copied.");
        }

        // This flag is what marketCommentCallback checks later, so a result from any other screen
        // does not count as a review.
        SPUtils.getInstance(BaseDataHomeActivity.this).setMarketCommentFloatJumping(true);
        MarketCommentUtils.getInstance().marketComment(this);
    }

    /**
     * Counts tab switches and shows an interstitial every N-th switch. For example, with N set to
     * 3 the counter goes 0 to 1, then 1 to 2, and on the third call reaches 3, resets to 0 and
     * shows the ad. Math.max makes a configured count of 0 or below behave as 1, so every switch
     * shows an ad.
     */
    public void onBottomTabSelected() {
        SPUtils sp = SPUtils.getInstance(this);
        if (!sp.getTabChangeAdShow()) return;
        if (sp.getMarketCommented()) return;

        int interval = Math.max(1, sp.getTabChangeAdCount());
        int count = sp.getCurrentTabChangeCount() + 1;
        if (count < interval) {
            sp.setCurrentTabChangeCount(count);
            return;
        }

        sp.setCurrentTabChangeCount(0);
        AdChaPingUtils.getInstance().showAD(BaseDataHomeActivity.this, sp.getTabChangeAdId(), sp.getTabChangeAdSpaceType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent event) {
        // Tells listeners to drop review-related ads and clears the showing flag.
        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());

        SPUtils.getInstance(BaseDataHomeActivity.this).setMarketCommentShowing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these two request codes are considered, and only while the scene float status is 1.
        if (requestCode == 1001 || requestCode == 1002) {
            if (SPUtils.getInstance(BaseDataHomeActivity.this).getAdSceneFloatStatus() == 1) {
                marketCommentCallback();
            }
        }
    }

    private void marketCommentCallback() {
        // The flag is reset first, so a later result cannot grant the reward a second time.
        if (SPUtils.getInstance(this).getMarketCommentFloatJumping()) {
            SPUtils.getInstance(BaseDataHomeActivity.this).setMarketCommentFloatJumping(false);
            String deviceBrand = Build.BRAND.toLowerCase(Locale.ROOT);
            // For the four listed brands, the reward needs getMarketCommentTime to be true;
            // otherwise only a notice is shown. All other brands save directly.
            if (deviceBrand.equals("xiaomi") || deviceBrand.equals("redmi") || deviceBrand.equals("huawei") || deviceBrand.equals("honor")) {
                if (SPUtils.getInstance(this).getMarketCommentTime()) {
                    MyToast.show(this, "Reward granted. Ads removed for " + SPUtils.getInstance(BaseDataHomeActivity.this).getMarketCommentBenefit() + " hours.");
                    sceneSave();
                } else {
                    MyToast.show(this, "No positive review detected yet.");
                }
            } else {
                sceneSave();
            }
        }
    }

    private void sceneSave() {
        // The result is passed through myHandler, so UI changes run on the handler's thread rather
        // than the thread HttpUtils calls back on.
        HttpUtils.getInstance().sceneSave(this, SPUtils.getInstance(this).getAdSceneFloatId(), new OnHttpListener() {
            @Override
            public void onSuccess(String result) {
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);

                Message msg;
                if (baseResult != null) {
                    // A code of 0 marks the review as done, reloads the ad config and posts
                    // message 1. Any other code posts message 0 with the server's text, and a
                    // response that cannot be parsed posts a fixed error text.
                    if (baseResult.getCode() == 0) {
                        SPUtils.getInstance(BaseDataHomeActivity.this).setMarketCommented(true);
                        HttpUtils.getInstance().adConfig(BaseDataHomeActivity.this, false);
                        msg = myHandler.obtainMessage(1);
                    } else {
                        msg = myHandler.obtainMessage(0);
                        msg.obj = baseResult.getMsg();
                    }
                } else {
                    msg = myHandler.obtainMessage(0);
                    msg.obj = "Server error";
                }
                msg.sendToTarget();
            }

            @Override
            public void onError(Throwable e) {
                Message msg = myHandler.obtainMessage(0);
                // The exception's toString is what the user sees in the toast.
                msg.obj = e.toString();
                msg.sendToTarget();
            }
        });
    }

    private void sceneSaveSuccess() {
        // Hides ads across the app, destroys the interstitial, closes the ad activity and hides
        // every ad view on this screen.
        EventBus.getDefault().post(new HideAdEvent());
        AdChaPingUtils.getInstance().destoryAd();
        BaseApp.app.finishAdActivity();
        adLayout.setVisibility(View.GONE);
        floatMenu.setVisibility(View.GONE);
        jiLiFloatAdMenu.setVisibility(View.GONE);

        hideSceneAd();
    }

    private void sceneSaveError(String msg) {
        MyToast.show(this, msg);
    }

    /**
     * Public, so other code can hide the ad container and both floating menus without running the
     * rest of the success steps.
     */
    public void hideSceneAd() {
        adLayout.setVisibility(View.GONE);
        floatMenu.setVisibility(View.GONE);
        jiLiFloatAdMenu.setVisibility(View.GONE);
    }

}
