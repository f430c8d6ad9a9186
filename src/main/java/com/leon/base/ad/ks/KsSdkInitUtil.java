/*
 * Keeps one process-wide app id and starts the ad SDK with it, using a custom controller and debug
 * off; setAppId must be called before initKsAdSDK for the SDK to start.
 */
package com.leon.base.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KsSdkInitUtil {
    private static String sAppId = "";

    public static void initKsAdSDK(Context app) {
        // An unset or empty id makes this call do nothing.
        if (sAppId != null && !sAppId.isEmpty()) {
            KsAdSDK.init(
                    app,
                    new SdkConfig.Builder()
                            .appId(sAppId)
                            .customController(new MyKsCustomController())
                            .debug(false)
                            .build()
            );
        }
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String sAppId) {
        KsSdkInitUtil.sAppId = sAppId;
    }
}
