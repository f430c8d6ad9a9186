/*
 * Launch screen that supplies its layout to the base splash class and, when goHome is invoked,
 * switches to MainActivity.
 */
package com.fenvanor.gtbpz.ui.activity;

import android.content.Intent;

import androidx.viewbinding.ViewBinding;

import com.leon.base.base.BaseViewSplashActivity;
import com.fenvanor.gtbpz.R;
import com.fenvanor.gtbpz.ui.main.MainActivity;

public class SplashActivity extends BaseViewSplashActivity<ViewBinding> {

    @Override
    protected int getViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void goHome() {
        // The splash activity is finished after launching, so Back from MainActivity does not
        // return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
