/*
 * Shows one rotating interstitial ad and finishes as soon as the ad's close callback fires. The ad
 * id and space type come from SPUtils, and the page is registered with BaseApp from initViews
 * until onDestroy.
 */
package com.leon.base.activity;

import com.leon.base.R;
import com.leon.base.ad.AdChaPingAppLooperUtils;
import com.leon.base.base.BaseAdActivity;
import com.leon.base.base.BaseApp;
import com.leon.base.listener.OnAdChaPingAppLooperListener;
import com.leon.base.utils.SPUtils;

/**
 * 应用轮循插屏广告页，广告关闭即关闭
 */
public class AppLooperAdActivity extends BaseAdActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_ad_container;
    }

    @Override
    protected void initViews() {
        // Pairs with removeAppLooperAdActivity in onDestroy, so BaseApp tracks the page only while
        // it exists.
        BaseApp.app.addAppLooperAdActivity(this);
        AdChaPingAppLooperUtils.getInstance(new OnAdChaPingAppLooperListener() {
            @Override
            public void onAdClose() {
                finish();
            }
        }).showAD(this, SPUtils.getInstance(this).getAppLooperAdId(), SPUtils.getInstance(this).getAppLooperAdSpaceType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApp.app.removeAppLooperAdActivity();
    }
}
