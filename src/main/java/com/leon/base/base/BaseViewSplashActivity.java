/*
 * Runs a splash screen that waits for user consent and then moves through a startup chain driven
 * by EventBus events. Each subscriber handles one result event, sets a one-shot flag, and starts
 * the next request, whose result arrives as the next event. The chain runs from appInterface
 * through saveAppInfo, shield detection and AppUtils init, then the config requests, ad SDK init,
 * optional first and second splash ads, and finally the guide pages or goHome. The shared boolean
 * fields stop a step from repeating when its event is posted again. Subclasses supply the content
 * through getViewBinding or getViewId and the exit through goHome.
 */
package com.leon.base.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.gyf.immersionbar.ImmersionBar;
import com.leon.base.R;
import com.leon.base.activity.GuideActivity;
import com.leon.base.ad.AdKaiPingSecondUtils;
import com.leon.base.ad.AdKaiPingUtils;
import com.leon.base.dialog.UserAgreeDialog;
import com.leon.base.event.GromoreInitEvent;
import com.leon.base.event.GuideEvent;
import com.leon.base.event.SaveUserInfoEvent;
import com.leon.base.event.SplashAdCloseEvent;
import com.leon.base.event.SplashAdConfigEvent;
import com.leon.base.event.SplashAdRetryEvent;
import com.leon.base.event.SplashAppInterfaceEvent;
import com.leon.base.event.SplashVpnEvent;
import com.leon.base.listener.OnAdKaiPingSecondListener;
import com.leon.base.listener.OnDownLoadGuideImagesListener;
import com.leon.base.listener.OnUserAgreeListener;
import com.leon.base.model.Guide;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.shield.ShieldUtils;
import com.leon.base.utils.AppUtils;
import com.leon.base.utils.DownLoadUtils;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.HttpUtils;
import com.leon.base.utils.SPUtils;
import com.leon.base.widget.SplashProgressBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VB is the subclass's view binding type; its root is placed inside base_content_layout, under the
 * shared splash chrome.
 */
public class BaseViewSplashActivity<VB extends ViewBinding> extends AppCompatActivity {

    private final String TAG = "splash_aty";

    /**
     * Each flag guards one chain step so a repeated event does nothing. isShield and
     * isAppInterface are not reset by clearSplashInit, so after a shield event a second
     * appInterface result skips saveAppInfo and gromoreInitEvent goes straight to goHome.
     */
    private boolean isShield, isSaveUserInfo, isVpn, isAdConfig, isGromore, isAdClose, isAppInterface;

    /**
     * Filled by guideEvent and serialized into the GuideActivity intent, so it must be set before
     * downloadGuide runs.
     */
    private List<Guide> guideList;

    /**
     * Day-level key used by currentJiLiPopAdSetting to detect a new calendar day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private FrameLayout base_content_layout;
    private TextView code_tv;
    private FrameLayout ad_layout;
    private SplashProgressBarView splash_pb_view;

    /**
     * Set in onCreate and cleared in onDestroy, so subclasses must not use it after destruction.
     */
    protected VB binding;
    private UserAgreeDialog userAgreeDialog;

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_splash);

        // Registration happens before splashInit below, so the subscriber methods are in place
        // before the first request is sent; the check avoids a duplicate-registration error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        base_content_layout = findViewById(R.id.base_content_layout);
        code_tv = findViewById(R.id.code_tv);
        ad_layout = findViewById(R.id.ad_layout);
        splash_pb_view = findViewById(R.id.splash_pb_view);

        // The binding takes precedence, and getViewId is consulted only when getViewBinding
        // returns null. With both defaults (null and 0), the content area stays empty.
        binding = getViewBinding(getLayoutInflater());
        if (binding != null) {
            base_content_layout.addView(binding.getRoot());
        } else {
            int layoutId = getViewId();
            if (layoutId > 0) {
                View contentView = LayoutInflater.from(this).inflate(layoutId, null, false);
                base_content_layout.addView(contentView);
            }
        }

        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        code_tv.setText(SPUtils.getInstance(this).getAppCode());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Stays false while this screen is alive; onDestroy sets it to true.
        SPUtils.getInstance(BaseViewSplashActivity.this).setSplashFinish(false);

        currentJiLiPopAdSetting();

        initDialog();

        // Without stored consent, nothing in the chain starts until the dialog's onAgreen runs.
        // With consent, startup begins at once, and this branch also calls initXUtils.
        if (!SPUtils.getInstance(BaseViewSplashActivity.this).getUserAgree()) {
            userAgreeDialog.show();
        } else {
            BaseApp.app.initXUtils();
            BaseApp.app.initGlobalShieldAfterConsent();
            BaseApp.app.registerNetworkReceiver();
            splashInit();
            splash_pb_view.start();
        }
    }

    /**
     * Built lazily on first use and then reused, so createStatusBarConfig runs at most once per
     * activity.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 默认初始化沉浸式
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    protected final VB getBinding() {
        return binding;
    }

    /**
     * Override to return an inflated binding; the default null makes onCreate fall back to
     * getViewId.
     */
    protected VB getViewBinding(LayoutInflater inflater) {
        return null;
    }

    /**
     * Override to return a layout resource id; only values above 0 are inflated.
     */
    protected int getViewId() {
        return 0;
    }

    /**
     * Refusing finishes the screen. Agreeing stores consent and then starts the same services and
     * chain as the already-agreed path in onCreate.
     */
    private void initDialog() {
        userAgreeDialog = new UserAgreeDialog(BaseViewSplashActivity.this, new OnUserAgreeListener() {

            @Override
            public void onRefuse() {
                BaseViewSplashActivity.this.finish();
            }

            @Override
            public void onAgreen() {
                SPUtils.getInstance(BaseViewSplashActivity.this).setUserAgree(true);
                BaseApp.app.initGlobalShieldAfterConsent();
                BaseApp.app.registerNetworkReceiver();
                splashInit();
                splash_pb_view.start();
            }
        });
    }

    /**
     * Resets the stored counter to 0 and stores today's date when the stored date is empty or
     * differs from today's formatted string. On the same day, the counter is left as it is.
     */
    private void currentJiLiPopAdSetting(){
        if (TextUtils.isEmpty(SPUtils.getInstance(this).getCurrentJiLiPopAdDate())
                || !SPUtils.getInstance(this).getCurrentJiLiPopAdDate().equals(sdf.format(new Date()))) {
            SPUtils.getInstance(this).setCurrentJiLiPopAdCount(0);
            SPUtils.getInstance(this).setCurrentJiLiPopAdDate(sdf.format(new Date()));
        }
    }

    /**
     * Ignored unless ShieldUtils reports the close-ad switch on. Otherwise it hides the ad
     * container, resets the step flags and reruns appInterface, which restarts the chain with
     * isShield set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        if (!ShieldUtils.getInstance().getShieldCloseAd()) {
            Log.d(TAG, "shieldCloseAdEvent ignored (shield close-ad off)");
            return;
        }
        Log.d(TAG, "--- shieldCloseAdEvent ---");
        isShield = true;
        ad_layout.setVisibility(View.GONE);
        clearSplashInit();
        HttpUtils.getInstance().appInterface(BaseViewSplashActivity.this);
        BaseApp.app.finishAdActivity();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so any view callbacks during teardown see a null
        // binding.
        binding = null;
        super.onDestroy();
        SPUtils.getInstance(this).setSplashFinish(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * First link of the chain; its result is expected as a SplashAppInterfaceEvent.
     */
    protected void splashInit(){
        BaseApp.app.initOAID();
        Log.e(TAG, "1 appInterface");
        HttpUtils.getInstance().appInterface(BaseViewSplashActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAppInterfaceEvent(SplashAppInterfaceEvent event) {
        // Fetches the device ID only while none is stored, so later results reuse the cached
        // value.
        if (TextUtils.isEmpty(SPUtils.getInstance(this).getOaid())) {
            String oaid = DeviceIdentifier.getOAID(this);
            SPUtils.getInstance(this).setOaid(oaid);
            Log.d(TAG, "appInterface 回调，本地获取的oaid " + SPUtils.getInstance(this).getOaid());
        }
        // The first result triggers saveAppInfo. Later results, such as the rerun after a shield
        // event, post SaveUserInfoEvent directly and skip the network call.
        if (!isAppInterface) {
            isAppInterface = true;
            Log.e(TAG, "2-1 saveAppInfo");
            HttpUtils.getInstance().saveAppInfo(BaseViewSplashActivity.this);
        } else {
            Log.e(TAG, "2-2 saveAppInfo 不作二次请求，直接跳到下一步");
            EventBus.getDefault().post(new SaveUserInfoEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveUserInfoEvent(SaveUserInfoEvent event) {
        if (!isSaveUserInfo) {
            // Shield detection is started here, before AppUtils init, so a ShieldCloseAdEvent can
            // arrive while later steps are still pending.
            ShieldUtils.getInstance().detectShield(BaseViewSplashActivity.this);
            isSaveUserInfo = true;
            Log.e(TAG, "3 appShield、shuangDianVpn 及 getFeatureList");
            AppUtils.getInstance().init(BaseViewSplashActivity.this);
        }
    }

    /**
     * The four requests are sent together; only SplashAdConfigEvent moves the chain on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashVpnEvent(SplashVpnEvent event) {
        if (!isVpn) {
            isVpn = true;
            Log.e(TAG, "4 adConfig 及 sceneConfig");
            HttpUtils.getInstance().adConfig(BaseViewSplashActivity.this, true);
            HttpUtils.getInstance().sceneConfig(BaseViewSplashActivity.this);
            HttpUtils.getInstance().scenePraise(BaseViewSplashActivity.this);
            HttpUtils.getInstance().expireStatus(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdConfigEvent(SplashAdConfigEvent event) {
        if (!isAdConfig) {
            isAdConfig = true;
            Log.e(TAG, "5 initGromore " + SPUtils.getInstance(this).getAdSDKInit());
            // The stored switch decides whether the ad SDK is initialized; if it is off, no ads
            // are shown and the screen goes home.
            if (SPUtils.getInstance(this).getAdSDKInit()) {
                BaseApp.app.initGromore(BaseApp.app, getResources().getString(R.string.app_name));
            } else {
                Log.e(TAG, "10 进入首页");
                goHome();
            }
        }
    }

    /**
     * The checks run in order. With isShield set, every such event calls goHome, without the
     * one-shot flag. A null or failed init goes home once. A successful init shows the first ad if
     * enabled, otherwise the second ad, whose close leads to pageJump, otherwise home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gromoreInitEvent(GromoreInitEvent event) {
        if (isShield) {
            goHome();
            return;
        }
        if (event == null || !event.isInitSuccess()) {
            if (!isGromore) {
                isGromore = true;
                Log.e(TAG, "gromore init fail，进入首页");
                goHome();
            }
            return;
        }
        if (!isGromore) {
            isGromore = true;
            Log.e(TAG, "6 开屏 " + SPUtils.getInstance(BaseViewSplashActivity.this).getSplashAdShow());
            if (SPUtils.getInstance(this).getSplashAdShow()) {
                AdKaiPingUtils.getInstance().showAd(BaseViewSplashActivity.this, SPUtils.getInstance(BaseViewSplashActivity.this).getSplashAdId(), SPUtils.getInstance(BaseViewSplashActivity.this).getSplashAdSpaceType(), ad_layout);
            } else {
                Log.e(TAG, "7 二次开屏 " + SPUtils.getInstance(BaseViewSplashActivity.this).getSplashSecondAdShow());
                if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                    AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                        @Override
                        public void onAdClose() {
                            pageJump();
                        }
                    }).showAd(BaseViewSplashActivity.this, SPUtils.getInstance(BaseViewSplashActivity.this).getSplashSecondAdId(), SPUtils.getInstance(BaseViewSplashActivity.this).getSplashSecondAdSpaceType(), ad_layout);
                } else {
                    Log.e(TAG, "10 进入首页");
                    goHome();
                }
            }
        }
    }

    /**
     * Runs once, after the first ad closes. It clears the container, then shows the second ad,
     * whose close goes to goHome rather than pageJump, or goes home directly. As a result, guide
     * pages are reached only when the first ad was disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdCloseEvent(SplashAdCloseEvent event) {
        if (!isAdClose) {
            isAdClose = true;
            ad_layout.removeAllViews();
            Log.e(TAG, "8 二次开屏 " + SPUtils.getInstance(BaseViewSplashActivity.this).getSplashSecondAdShow());
            if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                    @Override
                    public void onAdClose() {
                        goHome();
                    }
                }).showAd(BaseViewSplashActivity.this, SPUtils.getInstance(BaseViewSplashActivity.this).getSplashSecondAdId(), SPUtils.getInstance(BaseViewSplashActivity.this).getSplashSecondAdSpaceType(), ad_layout);
            } else {
                Log.e(TAG, "10 进入首页");
                goHome();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdRetryEvent(SplashAdRetryEvent event) {
        // Only logs; the retry itself is left to whatever posts this event.
        Log.d(TAG, "开屏广告重试中");
    }

    /**
     * If the guide pages have not been shown yet, it requests the guide config, whose answer
     * arrives as a GuideEvent. Otherwise it goes home.
     */
    private void pageJump() {
        Log.e(TAG, "9 引导页");
        if (!SPUtils.getInstance(BaseViewSplashActivity.this).getGuideIsShow()) {
            HttpUtils.getInstance().guideConfig(BaseViewSplashActivity.this);
        } else {
            goHome();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guideEvent(GuideEvent event) {
        guideList = event.getList();
        Log.d(TAG, "引导页" + event.isSuccess());
        // Guide pages open only when they have not been shown, the request succeeded and the list
        // has at least one item; any other case goes home.
        if (!SPUtils.getInstance(BaseViewSplashActivity.this).getGuideIsShow() && event.isSuccess() && guideList != null && guideList.size() > 0) {
            downloadGuide();//下载并跳转进引导页
        } else {
            goHome();
        }
    }

    private void downloadGuide() {
        DownLoadUtils.getInstance().downLoadGuideImages(guideList, this, new OnDownLoadGuideImagesListener() {
            @Override
            public void onDownloadGuideComplete() {
                // The work is posted to the main looper, so the activity start and finish run on
                // the main thread whatever thread calls the download callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(BaseViewSplashActivity.this, GuideActivity.class);
                        // The list travels as a JSON string under "guide_list", because Guide
                        // objects are not put into the intent directly.
                        intent.putExtra("guide_list", GsonUtil.objectToString(guideList));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Empty hook called at every end of the chain; a subclass must override it, or the splash
     * never leaves.
     */
    protected void goHome(){
    }

    /**
     * isShield and isAppInterface are left unchanged on purpose of the restart path: the rerun
     * then skips saveAppInfo and ends at goHome.
     */
    protected void clearSplashInit() {
        isSaveUserInfo = false;
        isVpn = false;
        isAdConfig = false;
        isGromore = false;
        isAdClose = false;
    }
}
