/*
 * Hosts a home screen inside a shared base layout and runs the ad and app-store-comment features
 * around the content that subclasses supply. onCreate inflates the subclass content from a
 * ViewBinding or a layout id, then initDialogs and initViews, then the interstitial ads and the
 * two draggable floating menus. Flags and ids read from SPUtils decide which ads run and which
 * entry points are visible. EventBus events handle config refreshes, background-to-foreground ads
 * and ad removal. In the comment reward flow, marketComment sets a jumping flag, onActivityResult
 * calls marketCommentCallback, and sceneSave reports its outcome through MyHandler to
 * sceneSaveSuccess or sceneSaveError.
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
import androidx.viewbinding.ViewBinding;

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
import com.leon.base.event.SceneConfigEvent;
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
 * @describe 首页类
 */
public class BaseViewHomeActivity<VB extends ViewBinding> extends AppCompatActivity {

    private final String TAG = "home_aty";

    /**
     * Holds the subclass's binding only when getViewBinding returned one. It is nulled in
     * onDestroy, so getBinding returns null after destruction.
     */
    protected VB binding;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * uses the main looper. sceneSave callbacks reach sceneSaveSuccess or sceneSaveError through
     * it whatever thread they arrive on.
     */
    private MyHandler myHandler = new MyHandler(this);

    private LoadingDialog loadingDialog;
    private ImmersionBar mImmersionBar;

    /**
     * These views come from activity_base_home. base_content_layout receives the subclass content,
     * and ad_layout is the container the exit ad is shown in.
     */
    private FrameLayout base_content_layout, ad_layout;
    private TextView code_tv;
    /**
     * float_menu opens the store comment flow, and ji_li_float_ad_menu is the view with id
     * obtain_time_menu that starts the incentive ad.
     */
    private DragMenuView float_menu, ji_li_float_ad_menu;
    private ImageView obtain_time_close_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared layout must be set before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.activity_base_home);

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard avoids a second register call, which EventBus rejects with an exception
            // for a subscriber that is already registered.
            EventBus.getDefault().register(this);
        }

        //拿到各种menu
        base_content_layout = findViewById(R.id.base_content_layout);
        code_tv = findViewById(R.id.code_tv);
        ad_layout = findViewById(R.id.ad_layout);
        float_menu = findViewById(R.id.float_menu);
        ji_li_float_ad_menu = findViewById(R.id.obtain_time_menu);
        obtain_time_close_iv = findViewById(R.id.obtain_time_close_iv);

        // A non-null binding wins and getViewId is not consulted. If both hooks keep their
        // defaults, base_content_layout stays empty.
        binding = getViewBinding(getLayoutInflater());
        if (binding != null) {
            //如果子类选择使用ViewBinding，则优先使用ViewBinding作为布局
            base_content_layout.addView(binding.getRoot());
        } else if (getViewId() > 0) {
            // Inflating with a null root and attachToRoot false drops the XML root's layout
            // params, so addView gives the view the container's default params.
            View baseView = LayoutInflater.from(this).inflate(getViewId(), null, false);
            base_content_layout.addView(baseView);
        }

        // The ImmersionBar config is created on first access through getStatusBarConfig and
        // applied once here.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }

        code_tv.setText(SPUtils.getInstance(this).getAppCode());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        //初始化各种对话框
        dialogs();

        //子类初始化对话框
        initDialogs();

        //子类初始化布局和数据
        initViews();

        //首页插屏广告
        if (SPUtils.getInstance(this).getHomeFlashAdShow()) {
            // The first home interstitial chains to the second one from onAdClose, so the two
            // never show at once. When the first is disabled, the else branch shows the second
            // directly.
            Log.e(TAG, "################### 1.Home 插屏广告 ###################");
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getHomeFlashAdId(), SPUtils.getInstance(this).getHomeFlashAdSpaceType(), new AdChaPingUtils.OnAdChaPingListener() {
                @Override
                public void onAdClose() {
                    if (SPUtils.getInstance(BaseViewHomeActivity.this).getHomeFlashSecondAdShow()) {
                        AdChaPingUtils.getInstance().showAD(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getHomeFlashSecondAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getHomeFlashSecondAdSpaceType());
                    }
                }
            });
        } else {
            if (SPUtils.getInstance(BaseViewHomeActivity.this).getHomeFlashSecondAdShow()) {
                AdChaPingUtils.getInstance().showAD(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getHomeFlashSecondAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getHomeFlashSecondAdSpaceType());
            }
        }

        //应用轮循广告
        AdAppLooperUtils.getInstance(this).appLooperAd();

        //评论
        float_menu.setOnClickListener(new DragMenuView.OnClickListener() {
            @Override
            public void onClick(int currentX, int currentY) {
                // Tapping the comment menu copies the praise text, marks the jump and opens the
                // store.
                marketComment();
            }
        });

        //刷新评论广告入口
        refreshMarketCommentEntrances();
        // Logs the two values that decide float_menu visibility in refreshMarketCommentEntrances.
        Log.d(TAG, "float_status " + SPUtils.getInstance(this).getAdSceneFloatStatus() + " , commented " + SPUtils.getInstance(this).getMarketCommented());

        //计时广告
        ji_li_float_ad_menu.setVisibility(SPUtils.getInstance(this).getJiLiFloatAdShow() ? View.VISIBLE : View.GONE);
        ji_li_float_ad_menu.setOnClickListener(new DragMenuView.OnClickListener() {
            @Override
            public void onClick(int currentX, int currentY) {
                // The close icon's bounds are taken in screen coordinates and compared with the
                // tap point reported by DragMenuView. For example, an icon at (900, 300) that is
                // 48 by 48 gives the box 900..948 by 300..348. A tap at (920, 320) hides the menu,
                // and edges count as inside.
                int[] xy = new int[2];
                obtain_time_close_iv.getLocationOnScreen(xy);
                int xLeft = xy[0];
                int yTop = xy[1];
                int xRight = xLeft + obtain_time_close_iv.getWidth();
                int yBottom = yTop + obtain_time_close_iv.getHeight();
                boolean isOnCloseIcon = (currentX >= xLeft && currentY >= yTop && currentX <= xRight && currentY <= yBottom);
                Log.e("ji_li_float_ad", "isClose " + isOnCloseIcon);
                if (isOnCloseIcon) {
                    ji_li_float_ad_menu.setVisibility(View.GONE);
                } else {
                    //激励广告
                    IncentiveAdUtils.getInstance().incentiveAd(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getJiLiFloatAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getJiLiFloatAdSpaceType(), new OnIncentiveAdListener() {

                        @Override
                        public void onIncentiveAdClose(boolean isReward) {
                            Log.d("obtain_time_menu", "是否赢得奖励 " + isReward);
                            // The free time id is sent to the server only when the incentive ad
                            // reports a reward. Closing early sends nothing.
                            if (isReward)
                                HttpUtils.getInstance().freeTimeAdvert(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getJiLiFloatAdFreeTimeId());
                        }

                    });
                }
            }
        });
    }

    /**
     * 刷新评论广告入口
     */
    private void refreshMarketCommentEntrances() {
        //应用轮循评论
        MarketCommentUtils.getInstance().marketCommentLooperTask(this);

        // float_menu shows only when the ad scene float status is exactly 1 and no comment has
        // been recorded; otherwise it is GONE.
        if (float_menu != null)
            float_menu.setVisibility((SPUtils.getInstance(this).getAdSceneFloatStatus() == 1 && !SPUtils.getInstance(this).getMarketCommented()) ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sceneConfigEvent(SceneConfigEvent sceneConfigEvent) {
        // A new scene config re-runs the comment looper task and recomputes float_menu visibility.
        refreshMarketCommentEntrances();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent shieldCloseAdEvent) {

        // Broadcasts HideAdEvent and finishes the app's ad activities, then hides both floating
        // menus before the subclass hook runs.
        EventBus.getDefault().post(new HideAdEvent());

        BaseApp.app.finishAdActivity();

        float_menu.setVisibility(View.GONE);
        ji_li_float_ad_menu.setVisibility(View.GONE);

        shieldCloseAd();
    }

    /**
     * An empty hook that subclasses override to hide their own ad views once shielding has closed
     * ads.
     */
    protected void shieldCloseAd() {
    }

    @Override
    protected void onDestroy() {
        // The binding is released before super.onDestroy. EventBus is unregistered only after it,
        // with the same guard used at registration.
        binding = null;

        JiLiPopAdUtils.getInstance().unbindActivity(this);

        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with bindActivity in onResume, so JiLiPopAdUtils holds this activity only while it
        // is resumed.
        JiLiPopAdUtils.getInstance().unbindActivity(this);

        super.onPause();
    }

    /**
     * 初始化各种对话框
     */
    private void dialogs() {
        // 开启/关闭加载对话框
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Final accessor for the binding; it is null if no ViewBinding is used or after onDestroy.
     */
    protected final VB getBinding() {
        return binding;
    }

    /**
     * 是否在Activity中使用ViewBinding
     */
    protected VB getViewBinding(LayoutInflater inflater) {
        // Default of null means no ViewBinding, which sends onCreate to the getViewId path.
        return null;
    }

    /**
     * 布局id
     */
    protected int getViewId() {
        // Only values above 0 are inflated, so this default of 0 adds no content.
        return 0;
    }

    /**
     * 子类对话框初始化逻辑
     */
    protected void initDialogs() {

    }

    /**
     * 子类view逻辑
     */
    protected void initViews() {

    }

    /**
     * Starts the given activity class with a plain explicit Intent and no extras.
     */
    protected void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void startActivityIntent(Intent intent) {
        startActivity(intent);
    }

    protected void startActivityResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 是否在Activity中使用沉浸式
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The config is built once and then reused. Overriding createStatusBarConfig changes what this
     * returns.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        // Sets a transparent status bar with font darkness from isStatusBarDarkFont and a black
        // navigation bar, and turns on ImmersionBar's automatic dark mode.
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏颜色为黑色
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }


    protected void showLoading() {
        // loadingDialog is created in dialogs() during onCreate, and the null check ignores calls
        // made before that.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        // Dismisses only a dialog that is currently showing, so repeated calls are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //评论按钮广告，评论跳转
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentEvent(MarketCommentEvent marketCommentEvent) {
        // A MarketCommentEvent from anywhere in the app opens MarketCommentActivity on top of
        // home.
        startActivity(MarketCommentActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //双点连接vpn
        AppUtils.getInstance().shuangDianVpn(this);

        // Binding here and unbinding in onPause and onDestroy limits JiLiPopAdUtils to the resumed
        // activity.
        JiLiPopAdUtils.getInstance().bindActivity(this);
    }

    /**
     * app从后台进入前台，开屏广告关闭之后，弹出插屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundCloseEvent(MediationForegroundCloseEvent mediationForegroundCloseEvent) {

        // No background interstitial is shown once a comment has been recorded. Otherwise the
        // first and second background ads chain the same way as the home pair in onCreate.
        Log.e(TAG, "################### 2.Home 后台开屏广告关闭后弹出插屏广告 ###################");

        if (SPUtils.getInstance(this).getMarketCommented()) {
            return;
        }

        if (SPUtils.getInstance(this).getBackgroundFlashShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getBackgroundFlashAdId(), SPUtils.getInstance(this).getBackgroundFlashAdSpaceType(), new AdChaPingUtils.OnAdChaPingListener() {
                @Override
                public void onAdClose() {
                    if (SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdShow()) {
                        AdChaPingUtils.getInstance().showAD(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
                    }
                }
            });
        } else {
            if (SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdShow()) {
                AdChaPingUtils.getInstance().showAD(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
            }
        }
    }

    /**
     * app从后台进入前台，开屏广告未展示，弹出插屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundAdUnShowEvent(MediationForegroundAdUnShowEvent mediationForegroundAdUnShowEvent) {

        // Same logic as mediationForegroundCloseEvent, but it runs when the foreground splash ad
        // was not shown at all.
        if (SPUtils.getInstance(this).getMarketCommented()) {
            return;
        }

        if (SPUtils.getInstance(this).getBackgroundFlashShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getBackgroundFlashAdId(), SPUtils.getInstance(this).getBackgroundFlashAdSpaceType(), new AdChaPingUtils.OnAdChaPingListener() {
                @Override
                public void onAdClose() {
                    if (SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdShow()) {
                        AdChaPingUtils.getInstance().showAD(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
                    }
                }
            });
        } else {
            if (SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdShow()) {
                AdChaPingUtils.getInstance().showAD(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getBackgroundFlashSecondAdSpaceType());
            }
        }
    }

    /**
     * 按下返回按钮触发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed and sent to exitAppAd, so the activity is not finished by the
        // back key. Every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            exitAppAd();

            return true;
        } else {
            return false;
        }
    }

    //静态内部类
    private static class MyHandler extends Handler {

        /**
         * A weak reference keeps a pending message from holding a destroyed activity in memory.
         */
        WeakReference<BaseViewHomeActivity> weakReference;

        public MyHandler(BaseViewHomeActivity baseViewHomeActivity) {
            weakReference = new WeakReference<>(baseViewHomeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseViewHomeActivity baseViewHomeActivity = weakReference.get();
            // 页面已被回收时忽略结果
            if (baseViewHomeActivity == null) return;
            // what 0 carries an error String in obj for sceneSaveError, and what 1 carries nothing
            // and calls sceneSaveSuccess. Other codes are ignored.
            switch (msg.what) {
                case 0:
                    baseViewHomeActivity.sceneSaveError((String) msg.obj);
                    break;
                case 1:
                    baseViewHomeActivity.sceneSaveSuccess();
                    break;
            }
        }
    }

    /**
     * The exit ad runs only when its flag is set and ad_layout exists. The user is sent to the
     * launcher when the ad closes, or immediately when it is skipped.
     */
    private void exitAppAd() {
        //退出app开屏广告
        if (SPUtils.getInstance(this).getExitAppAdShow() && ad_layout != null) {
            Log.e(TAG, "################### 3.Home 退出app开屏广告 ###################");
            AdKaiPingExitAppUtils.getInstance(new OnAdKaiPingExitAppListener() {
                @Override
                public void onAdClose() {
                    backToDesktop();
                }
            }).showAd(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getExitAppAdId(), SPUtils.getInstance(BaseViewHomeActivity.this).getExitAppAdSpaceType(), ad_layout);
        } else {
            backToDesktop();
        }
    }

    /**
     * 回到手机桌面
     */
    private void backToDesktop() {
        // Clears any exit ad still in ad_layout. The activity is not finished; the launcher is
        // simply brought to the front.
        if (ad_layout != null) ad_layout.removeAllViews();

        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is needed because the launcher runs in its own task.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }


    //应用轮循评论，点击评论
    private void marketComment() {
        //复制评论
        if (!TextUtils.isEmpty(SPUtils.getInstance(this).getMarketCommentPraise())) {
            // Copies the configured praise text to the clipboard and shows a toast, but only when
            // that text is non-empty.
            Utils.getInstance().copy(SPUtils.getInstance(this).getMarketCommentPraise(), this);
            MyToast.show(this, "已为您复制简便评论，粘贴即可使用");
        }

        //点击悬浮窗评论
        SPUtils.getInstance(this).setMarketCommentFloatJumping(true);

        //调到应用商店评论
        MarketCommentUtils.getInstance().marketComment(this);
    }

    /**
     * Counts tab switches and shows an interstitial on every Nth one. With a count of 3, the first
     * two calls store 1 and 2, and the third call reaches 3, resets to 0 and shows the ad. A count
     * of 0 or less is treated as 1, so every switch shows the ad. When the ad is disabled or a
     * comment has been recorded, the method returns before the stored count changes.
     */
    public void onBottomTabSelected() {
        SPUtils spUtils = SPUtils.getInstance(this);
        if (!spUtils.getTabChangeAdShow() || spUtils.getMarketCommented()) return;

        int total = spUtils.getTabChangeAdCount() > 0 ? spUtils.getTabChangeAdCount() : 1;

        int current = spUtils.getCurrentTabChangeCount() + 1;
        if (current < total) {
            spUtils.setCurrentTabChangeCount(current);
            return;
        }
        spUtils.setCurrentTabChangeCount(0);
        Log.e(TAG, "################### Tab 切换插屏广告 ###################");
        AdChaPingUtils.getInstance().showAD(this, spUtils.getTabChangeAdId(), spUtils.getTabChangeAdSpaceType());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent marketCommentAdConfigEvent) {

        // After ad config is refetched following a successful comment, this forwards
        // MarketCommentRemoveAdEvent and clears the comment-showing flag.
        Log.d("market_comment_aty", "评论去广告成功，再次请求广告配置成功，关闭页面");

        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());

        SPUtils.getInstance(this).setMarketCommentShowing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1001 and 1002 with float status 1 lead to marketCommentCallback; any
        // other result is just logged.
        Log.d("market_comment_aty", "onActivityResult requestCode " + requestCode + " , float status " + SPUtils.getInstance(this).getAdSceneFloatStatus());

        //悬浮窗评论广告结束回调
        if ((requestCode == 1001 || requestCode == 1002) && SPUtils.getInstance(this).getAdSceneFloatStatus() == 1) {
            marketCommentCallback();
        }

    }

    private void marketCommentCallback() {

        // Proceeds only if marketComment set the jumping flag. The flag is cleared first, so a
        // second matching result does not save twice.
        if (!SPUtils.getInstance(this).getMarketCommentFloatJumping()) return;
        SPUtils.getInstance(this).setMarketCommentFloatJumping(false);

        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        Log.d("market_comment_aty", "lowerCase " + brand);

        // For the four listed brands, the save happens only when getMarketCommentTime is true;
        // otherwise a not-yet-commented toast is shown. All other brands save without that check.
        if (brand.equals("xiaomi") || brand.equals("redmi") || brand.equals("huawei") || brand.equals("honor")) {
            Log.d("market_comment_aty", "time " + SPUtils.getInstance(this).getMarketCommentTime());
            if (SPUtils.getInstance(this).getMarketCommentTime()) {
                MyToast.show(this, "领取成功，已为您去除广告" + SPUtils.getInstance(this).getMarketCommentBenefit() + "小时~");
                sceneSave();
            } else {
                MyToast.show(this, "还没有给好评哦!");
            }
        } else {
            sceneSave();
        }
    }

    private void sceneSave() {
        // Reports the comment for the ad scene float id. Code 0 records the comment, refetches ad
        // config with false and sends what 1. A non-zero code sends its message, an unparsable
        // response sends a fixed server-error text, and onError sends throwable.toString(). Each
        // of these goes through myHandler.
        HttpUtils.getInstance().sceneSave(BaseViewHomeActivity.this, SPUtils.getInstance(BaseViewHomeActivity.this).getAdSceneFloatId(), new OnHttpListener() {
            @Override
            public void onSuccess(String response) {
                BaseResult baseResult = GsonUtil.stringToObject(response, BaseResult.class);

                if (baseResult != null) {
                    if (baseResult.getCode() == 0) {
                        SPUtils.getInstance(BaseViewHomeActivity.this).setMarketCommented(true);

                        //再次请求广告配置
                        HttpUtils.getInstance().adConfig(BaseViewHomeActivity.this, false);

                        myHandler.obtainMessage(1).sendToTarget();
                    } else {
                        Message msg = myHandler.obtainMessage(0);
                        msg.obj = baseResult.getMsg();
                        msg.sendToTarget();
                    }
                } else {
                    Message msg = myHandler.obtainMessage(0);
                    msg.obj = "服务器错误";
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Message msg = myHandler.obtainMessage(0);
                msg.obj = throwable.toString();
                msg.sendToTarget();
            }
        });
    }

    /**
     * Removes all ads after a successful save: it posts HideAdEvent, destroys the interstitial,
     * finishes ad activities and hides ad_layout and both menus. It then calls hideSceneAd, which
     * is public and can be overridden by a subclass.
     */
    private void sceneSaveSuccess() {
        EventBus.getDefault().post(new HideAdEvent());
        AdChaPingUtils.getInstance().destoryAd();

        BaseApp.app.finishAdActivity();

        ad_layout.setVisibility(View.GONE);
        float_menu.setVisibility(View.GONE);
        ji_li_float_ad_menu.setVisibility(View.GONE);

        hideSceneAd();
    }

    /**
     * Shows the failure text from sceneSave as a toast; no retry is attempted.
     */
    private void sceneSaveError(String msg) {
        MyToast.show(this, msg);
    }

    /**
     * Hides the exit-ad container and both floating menus without touching stored flags, so
     * refreshMarketCommentEntrances or onCreate can show float_menu again.
     */
    public void hideSceneAd() {
        ad_layout.setVisibility(View.GONE);
        float_menu.setVisibility(View.GONE);
        ji_li_float_ad_menu.setVisibility(View.GONE);
    }

}
