/*
 * Hosts the optional second foreground splash ad, which MediationForegroundActivity starts. It
 * shows the ad in ad_layout using ids from SPUtils. On the close callback it posts
 * MediationForegroundCloseEvent if an ad view was added and MediationForegroundAdUnShowEvent
 * otherwise, then finishes. BaseApp tracks the page while it is alive.
 */
package com.leon.base.activity;

import android.widget.FrameLayout;

import com.leon.base.R;
import com.leon.base.ad.AdKaiPingSecondUtils;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.event.MediationForegroundAdUnShowEvent;
import com.leon.base.event.MediationForegroundCloseEvent;
import com.leon.base.listener.OnAdKaiPingSecondListener;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * app从后台进入前台的二次开屏广告
 */
public class MediationForegroundSecondActivity extends BaseAdActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_ad_container;
    }

    @Override
    protected void initViews() {
        BaseApp.app.addMediationForegroundSecondActivity(this);
        // A local, effectively final variable, so the close callback can read its child count.
        FrameLayout ad_layout = findViewById(R.id.ad_layout);
        AdKaiPingSecondUtils.getInstance(new OnAdKaiPingSecondListener() {
            @Override
            public void onAdClose() {
                // 有广告view说明广告已展示
                EventBus.getDefault().post(ad_layout.getChildCount() > 0 ? new MediationForegroundCloseEvent() : new MediationForegroundAdUnShowEvent());
                finish();
            }
        }).showAd(this, SPUtils.getInstance(this).getSplashSecondAdId(), SPUtils.getInstance(this).getSplashSecondAdSpaceType(), ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApp.app.removeMediationForegroundSecondActivity();
    }
}
