// Stand-in for the Pangle/CSJ ad SDK's TTAdManager (not served): remembers the config from TTAdSdk.init and makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private TTAdConfig config;

    void setConfig(TTAdConfig config) {
        this.config = config;
    }

    public TTAdConfig getConfig() {
        return config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
