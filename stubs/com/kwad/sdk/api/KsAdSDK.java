// Stand-in for the Kuaishou ad SDK's KsAdSDK (not served): keeps the init state and config, does nothing else.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static boolean sInit;
    private static SdkConfig sConfig;

    public static void init(Context context, SdkConfig config) {
        sConfig = config;
        sInit = true;
    }
}
