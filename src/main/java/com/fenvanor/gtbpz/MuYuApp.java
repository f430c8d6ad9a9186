/*
 * Application start-up: a static block passes the build's ad app id before any instance exists.
 * onCreate then sets the product id and initialises settings, the audio cache and knock sounds,
 * logging rather than crashing if any step throws.
 */
package com.fenvanor.gtbpz;

import android.util.Log;

import com.leon.base.ad.ks.KsSdkInitUtil;
import com.leon.base.base.BaseApp;
import com.leon.base.utils.SPUtils;

public class MuYuApp extends BaseApp {
    private static final String PRODUCT_ID = "YOUR_PRODUCT_ID";

    static {
        KsSdkInitUtil.setAppId(BuildConfig.KS_AD_APP_ID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            SPUtils.getInstance(this).setProductId(PRODUCT_ID);
            Prefs.init(this);
            AudioCacheManager.init(this);
            KnockSound.init(this);
        } catch (Throwable t) {
            Log.e("MuYuApp", "Prefs init failed", t);
        }
    }

    @Override
    protected String getBaseUrl() {
        return "http://203.0.113.10:8081";
    }
}
