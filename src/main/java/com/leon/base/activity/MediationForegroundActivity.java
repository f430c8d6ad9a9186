/*
 * Hosts the splash ad shown when the app returns to the foreground; AdKaiPingUtils places it in
 * ad_layout using ids from SPUtils. When a SplashAdCloseEvent arrives, the page either opens the
 * second splash page or posts a close or not-shown event, and then finishes. onDestroy undoes the
 * EventBus and BaseApp registration and releases the ad helper.
 */
package com.leon.base.activity;

import android.widget.FrameLayout;

import com.leon.base.R;
import com.leon.base.ad.AdKaiPingUtils;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.event.MediationForegroundAdUnShowEvent;
import com.leon.base.event.MediationForegroundCloseEvent;
import com.leon.base.event.SplashAdCloseEvent;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app从后台进入前台的开屏广告
 */
public class MediationForegroundActivity extends BaseAdActivity {

    private FrameLayout ad_layout;

    @Override
    protected int getViewId() {
        return R.layout.activity_ad_container;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        BaseApp.app.addMediationForegroundActivity(this);
        ad_layout = findViewById(R.id.ad_layout);
        AdKaiPingUtils.getInstance().showAd(this, SPUtils.getInstance(this).getSplashAdId(), SPUtils.getInstance(this).getSplashAdSpaceType(), ad_layout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splashAdCloseEvent(SplashAdCloseEvent event) {
        //二次开屏
        if (SPUtils.getInstance(this).getSplashSecondAdShow()) {
            // In this branch no result event is posted here; the second page posts one when its
            // own ad closes.
            startActivity(MediationForegroundSecondActivity.class);
        } else {
            // 有广告view说明广告已展示
            EventBus.getDefault().post(ad_layout.getChildCount() > 0 ? new MediationForegroundCloseEvent() : new MediationForegroundAdUnShowEvent());
        }
        // Finishes in both branches, so this page never stays beneath the second splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the shared helper's ad state after this page's subscription is dropped.
        AdKaiPingUtils.getInstance().onDestory();
        BaseApp.app.removeMediationForegroundActivity();
    }
}
