/*
 * Base for a VIP screen that pauses the looping app ad while it is open and exposes payment and
 * login settings to subclasses. onCreate turns the looper ad off and reads from_guide, and
 * onDestroy turns it back on. Config changes arrive as ConfigInfoEvent and are passed to
 * onPayLoginConfigChanged.
 */
package com.leon.base.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.databinding.ViewDataBinding;

import com.leon.base.event.ConfigInfoEvent;
import com.leon.base.utils.PayLoginConfig;
import com.leon.base.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseDataVipActivity<DB extends ViewDataBinding> extends BaseDataActivity<DB> {

    /**
     * Read from the from_guide intent extra; it is 0 when the extra is missing.
     */
    private int from_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SPUtils.getInstance(this).setShowAppLooperAd(false);
        from_guide = getIntent().getIntExtra("from_guide", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Restores the looper ad that onCreate disabled, so the two calls must stay paired.
        SPUtils.getInstance(this).setShowAppLooperAd(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press when from_guide is 1 calls back() and returns true, consuming the
        // key. Every other case goes to the default handling, so back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (from_guide == 1) {
                back();
            }

            // 0 为无引导，1 为有引导
            if (from_guide == 1) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook, called on a back press only when the screen was opened from the guide.
     */
    protected void back() {
    }

    /**
     * 是否启用微信登录
     */
    protected boolean isWxLoginEnabled() {
        // Each of these four checks reads its answer from PayLoginConfig for this context.
        return PayLoginConfig.isWxLoginEnabled(this);
    }

    /**
     * 是否启用微信支付
     */
    protected boolean isWxPayEnabled() {
        return PayLoginConfig.isWxPayEnabled(this);
    }

    /**
     * 是否启用支付宝支付
     */
    protected boolean isAliPayEnabled() {
        return PayLoginConfig.isAliPayEnabled(this);
    }

    /**
     * 是否启用支付宝/微信任一支付
     */
    protected boolean hasAnyPayEnabled() {
        return PayLoginConfig.hasAnyPayEnabled(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigInfoEvent(ConfigInfoEvent event) {
        // Null events are ignored; others go to the overridable hook.
        if (event == null) return;
        onPayLoginConfigChanged(event);
    }

    protected void onPayLoginConfigChanged(ConfigInfoEvent event) {
        // Subclass override
    }
}
