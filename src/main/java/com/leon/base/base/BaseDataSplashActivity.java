/*
 * Runs the app's splash sequence: user consent, startup requests, ad SDK setup, splash ads, and
 * finally goHome or the guide screen. Until consent is stored, a dialog blocks everything. Once
 * consent is given, splashInit starts a chain in which each EventBus subscriber performs one stage
 * and the next stage begins when its event arrives. A boolean per stage makes repeated events run
 * that stage only once, and clearSplashInit resets these flags so a shield event can restart the
 * chain. Subclasses supply content through getDataBinding or getViewId and override goHome to
 * leave the splash.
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
import androidx.databinding.ViewDataBinding;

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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDataSplashActivity<DB extends ViewDataBinding> extends AppCompatActivity {
    protected DB binding;
    private TextView codeTv;
    private FrameLayout adLayout, baseContentLayout;
    /**
     * One flag per stage: each subscriber sets its flag on the first run and ignores later copies
     * of its event. clearSplashInit resets all of them except isAppInterface.
     */
    private boolean isSaveUserInfo, isVpn, isAdConfig, isGromore, isAdClose, isAppInterface;
    private final String TAG = "splash_aty";
    private UserAgreeDialog userAgreeDialog;
    private SplashProgressBarView splashProgressView;

    /**
     * Kept from the last GuideEvent so the download callback can pass it to the guide screen.
     */
    private List<Guide> guideList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_splash);

        // Registered before any request starts so that no stage event is missed; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        baseContentLayout = findViewById(R.id.base_content_layout);
        codeTv = findViewById(R.id.code_tv);
        adLayout = findViewById(R.id.ad_layout);
        splashProgressView = findViewById(R.id.splash_pb_view);

        // A non-null binding wins. A plain layout is inflated only if the binding is null and
        // getViewId is positive, and with both defaults nothing is added.
        binding = getDataBinding(getLayoutInflater());
        if (binding != null) {
            baseContentLayout.addView(binding.getRoot());
        } else if (getViewId() > 0) {
            View view = LayoutInflater.from(this).inflate(getViewId(), null, false);
            baseContentLayout.addView(view);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }

        codeTv.setText(SPUtils.getInstance(this).getAppCode());
        initSetting();

        initDialog();

        // The consent branch and onAgreen run the same initialisation, so SDK setup, the network
        // receiver and splashInit happen only once consent is recorded.
        if (!SPUtils.getInstance(this).getUserAgree()) {
            userAgreeDialog.show();
        } else {
            BaseApp.app.initXUtils();
            BaseApp.app.initGlobalShieldAfterConsent();
            BaseApp.app.registerNetworkReceiver();
            splashInit();
            splashProgressView.start();
        }
    }

    private void initDialog() {
        userAgreeDialog = new UserAgreeDialog(this, new OnUserAgreeListener() {
            @Override
            public void onRefuse() {
                // Refusing closes the splash without starting any request.
                finish();
            }

            @Override
            public void onAgreen() {
                SPUtils.getInstance(BaseDataSplashActivity.this).setUserAgree(true);
                BaseApp.app.initXUtils();
                BaseApp.app.initGlobalShieldAfterConsent();
                BaseApp.app.registerNetworkReceiver();
                splashInit();
                splashProgressView.start();
            }
        });
    }

    private void initSetting() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Marks the splash as running; onDestroy sets the flag back to true.
        SPUtils.getInstance(this).setSplashFinish(false);
    }

    private ImmersionBar immersionBar;

    /**
     * Built on first use and cached, so later calls return the same configuration.
     */
    public ImmersionBar getStatusBarConfig() {
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig();
        }
        return immersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.black)
                .autoDarkModeEnable(true, 0.2F);
    }

    protected final DB getBinding() {
        return binding;
    }

    /**
     * Returns null by default, which makes onCreate fall back to getViewId.
     */
    protected DB getDataBinding(LayoutInflater inflater) {
        return null;
    }

    protected int getViewId() {
        return 0;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(BaseDataSplashActivity.this, cls));
    }

    // ```````````````````` 屏蔽云控变量 ``````````````````````
    private boolean isShield;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldCloseAdEvent(ShieldCloseAdEvent event) {
        // The event is dropped unless the shield close-ad setting is on.
        if (!ShieldUtils.getInstance().getShieldCloseAd()) {
            Log.d(TAG, "shieldCloseAdEvent ignored (shield close-ad off)");
            return;
        }
        Log.d(TAG, "--- shieldCloseAdEvent ---");
        // isShield makes the next gromoreInitEvent go straight to goHome. Resetting the stage
        // flags and calling appInterface again reruns the chain, and because isAppInterface stays
        // true, the rerun skips saveAppInfo and posts SaveUserInfoEvent directly.
        isShield = true;
        adLayout.setVisibility(View.GONE);
        clearSplashInit();
        HttpUtils.getInstance().appInterface(this);
        BaseApp.app.finishAdActivity();
    }

    @Override
    protected void onDestroy() {
        // The binding is released before the superclass teardown.
        binding = null;

        super.onDestroy();

        SPUtils.getInstance(this).setSplashFinish(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void splashInit() {
        // initOAID runs before the first request; splashAppInterfaceEvent fetches the OAID locally
        // if none has been stored by then.
        BaseApp.app.initOAID();

        Log.e(TAG, "1 appInterface");
        HttpUtils.getInstance().appInterface(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAppInterfaceEvent(SplashAppInterfaceEvent event) {
        // OAID 本地二次补取
        if (TextUtils.isEmpty(SPUtils.getInstance(this).getOaid())) {
            String oaid = DeviceIdentifier.getOAID(this);
            SPUtils.getInstance(this).setOaid(oaid);
            Log.d(TAG, "appInterface 回调，本地获取的oaid " + SPUtils.getInstance(this).getOaid());
        }

        // The first arrival sends saveAppInfo. Any later arrival, such as after a shield restart,
        // skips it and posts SaveUserInfoEvent itself.
        if (!isAppInterface) {
            isAppInterface = true;
            Log.e(TAG, "2-1 saveAppInfo");
            HttpUtils.getInstance().saveAppInfo(this);
        } else {
            Log.e(TAG, "2-2 saveAppInfo 不作二次请求，直接跳到下一步");
            EventBus.getDefault().post(new SaveUserInfoEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveUserInfoEvent(SaveUserInfoEvent event) {
        if (!isSaveUserInfo) {
            // 屏蔽云控执行
            ShieldUtils.getInstance().detectShield(this);

            isSaveUserInfo = true;
            Log.e(TAG, "3 appShield、shuangDianVpn 及 getFeatureList");

            // Stage three; after this, the chain resumes in splashVpnEvent.
            AppUtils.getInstance().init(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashVpnEvent(SplashVpnEvent event) {
        if (!isVpn) {
            isVpn = true;

            Log.e(TAG, "4 adConfig 及 sceneConfig");
            // Starts four config requests at once; the splash only moves on when
            // SplashAdConfigEvent arrives.
            HttpUtils.getInstance().adConfig(this, true);
            HttpUtils.getInstance().sceneConfig(this);
            HttpUtils.getInstance().scenePraise(this);
            HttpUtils.getInstance().expireStatus(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdConfigEvent(SplashAdConfigEvent event) {
        if (!isAdConfig) {
            isAdConfig = true;

            Log.e(TAG, "5 initGromore " + SPUtils.getInstance(this).getAdSDKInit());
            // When the ad SDK is disabled in settings, no ad is shown and the splash goes home
            // directly.
            if (SPUtils.getInstance(this).getAdSDKInit()) {
                // 初始化穿山甲广告
                BaseApp.app.initGromore(BaseApp.app, getResources().getString(R.string.app_name));
            } else {
                Log.e(TAG, "10 进入首页");
                goHome();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gromoreInitEvent(GromoreInitEvent event) {
        // After a shield event the chain reaches this point again, but ads are skipped entirely.
        if (isShield) {
            goHome();
            return;
        }

        // A null or failed event goes home, but only the first time, guarded by the same isGromore
        // flag as the success path.
        if (event != null && event.isInitSuccess()) {
            if (!isGromore) {
                isGromore = true;

                Log.e(TAG, "6 开屏 " + SPUtils.getInstance(this).getSplashAdShow());
                // The primary splash ad is used when enabled. Otherwise the second splash ad runs,
                // and its close goes through pageJump, which may open the guide. With both off,
                // the splash goes home.
                if (SPUtils.getInstance(this).getSplashAdShow()) {
                    // 开屏穿山甲(SDK)
                    AdKaiPingUtils.getInstance().showAd(this, SPUtils.getInstance(this).getSplashAdId(), SPUtils.getInstance(this).getSplashAdSpaceType(), adLayout);
                } else {
                    Log.e(TAG, "7 二次开屏 " + SPUtils.getInstance(this).getSplashSecondAdShow());
                    if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                        AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                            @Override
                            public void onAdClose() {
                                pageJump();
                            }
                        }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(), SPUtils.getInstance(this).getSplashSecondAdSpaceType(), adLayout);
                    } else {
                        Log.e(TAG, "10 进入首页");
                        goHome();
                    }
                }
            }
        } else {
            if (!isGromore) {
                isGromore = true;
                Log.e(TAG, "gromore init fail，进入首页");
                // 异常情况处理
                goHome();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdCloseEvent(SplashAdCloseEvent event) {
        // Runs once per chain, and the container is emptied before the second splash ad reuses it.
        // Here the second ad's close goes straight to goHome, unlike the gromoreInitEvent path,
        // which goes through pageJump.
        if (!isAdClose) {
            isAdClose = true;
            adLayout.removeAllViews();
            Log.e(TAG, "8 二次开屏 " + SPUtils.getInstance(this).getSplashSecondAdShow());
            if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
                AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
                    @Override
                    public void onAdClose() {
                        goHome();
                    }
                }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(), SPUtils.getInstance(this).getSplashSecondAdSpaceType(), adLayout);
            } else {
                Log.e(TAG, "10 进入首页");
                goHome();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdRetryEvent(SplashAdRetryEvent event) {
        // Only logs; a retry does not change any stage flag.
        Log.d(TAG, "开屏广告重试中");
    }

    private void pageJump() {
        // Guide config is requested only while the guide has not been shown; guideEvent handles
        // the answer.
        if (!SPUtils.getInstance(this).getGuideIsShow()) {
            // 请求云控后判断去到引导页
            HttpUtils.getInstance().guideConfig(this);
        } else {
            goHome();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guideEvent(GuideEvent event) {
        guideList = event.getList();
        // Any of these sends the user home: the guide was already shown, the request failed, or
        // the list is null or empty. Only a successful, non-empty list triggers the download.
        if (SPUtils.getInstance(this).getGuideIsShow() || !event.isSuccess() || guideList == null || guideList.isEmpty()) {
            goHome();
        } else {
            downloadGuide();
        }
    }

    private void downloadGuide() {
        DownLoadUtils.getInstance().downLoadGuideImages(guideList, this, new OnDownLoadGuideImagesListener() {
            @Override
            public void onDownloadGuideComplete() {
                // Posted to the main looper so the activity start and finish run on the main
                // thread, whichever thread the listener calls back on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(BaseDataSplashActivity.this, GuideActivity.class);
                        // The list is passed as a JSON string under guide_list, and the splash
                        // finishes so that back does not return to it.
                        intent.putExtra("guide_list", GsonUtil.objectToString(guideList));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Empty by default; each path that skips the guide ends here, so subclasses override it to
     * leave the splash.
     */
    protected void goHome() {
    }

    /**
     * isAppInterface and isShield are not reset, so a restarted chain skips saveAppInfo and, after
     * a shield event, bypasses ads.
     */
    protected void clearSplashInit() {
        isSaveUserInfo = false;
        isVpn = false;
        isAdConfig = false;
        isGromore = false;
        isAdClose = false;
    }
}
