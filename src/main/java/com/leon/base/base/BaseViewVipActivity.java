/*
 * Base for VIP screens: it turns off the app looper ad flag while the screen exists and turns it
 * back on when it is destroyed. It routes back presses to a back hook when launched with
 * from_guide 1, exposes the login and payment switches read from PayLoginConfig, and forwards each
 * non-null ConfigInfoEvent to onPayLoginConfigChanged for subclasses.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.viewbinding.ViewBinding;

import com.leon.base.event.ConfigInfoEvent;
import com.leon.base.utils.PayLoginConfig;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseViewVipActivity<VB extends ViewBinding> extends BaseViewActivity<VB> {

    /**
     * Read from the launching intent, with 0 as the default; only the value 1 changes back-key
     * handling.
     */
    private int from_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the reset in onDestroy, so the flag is false only while a VIP screen is
        // alive.
        SPUtils.getInstance(this).setShowAppLooperAd(false);
        from_guide = getIntent().getIntExtra("from_guide",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.getInstance(this).setShowAppLooperAd(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed only when from_guide is 1. Every other key, and back otherwise, goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (from_guide == 1) {
                    back();
                }
                if (from_guide == 1) {
                    handled = true;
                }
            }
        }
        // When handled is true, super is skipped, so the default finish on back does not happen.
        return handled || super.onKeyDown(keyCode, event);
    }

    /**
     * 微信登录总开关
     */
    protected boolean isWxLoginEnabled() {
        return PayLoginConfig.isWxLoginEnabled(this);
    }

    /**
     * 微信支付总开关
     */
    protected boolean isWxPayEnabled() {
        return PayLoginConfig.isWxPayEnabled(this);
    }

    /**
     * 支付宝支付总开关
     */
    protected boolean isAliPayEnabled() {
        return PayLoginConfig.isAliPayEnabled(this);
    }

    /**
     * 是否有可用的支付方式
     */
    protected boolean hasAnyPayEnabled() {
        return PayLoginConfig.hasAnyPayEnabled(this);
    }

    /**
     * 接收ConfigInfoEvent事件（包含登录、支付开关状态）
     * 子类可以重写此方法来处理开关状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigInfoEvent(ConfigInfoEvent event) {
        // A null event is dropped, so onPayLoginConfigChanged always receives a non-null event.
        if (event == null) {
            return;
        }
        onPayLoginConfigChanged(event);
    }

    /**
     * 支付登录开关状态变化回调
     * 子类可以重写此方法来处理支付登录开关状态变化
     * @param event ConfigInfoEvent事件对象，包含最新的配置信息
     */
    protected void onPayLoginConfigChanged(ConfigInfoEvent event) {
        // 子类可以重写此方法来处理支付登录开关状态变化
    }

    /**
     * Empty by default, so with from_guide 1 and no override, a back press is consumed and nothing
     * happens.
     */
    protected void back(){

    }
}
