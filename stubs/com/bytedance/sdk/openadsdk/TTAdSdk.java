// Stand-in for the Pangle/CSJ ad SDK's TTAdSdk (not served): keeps the config it is given and reports a successful start.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        AD_MANAGER.setConfig(config);
    }

    public static void start(Callback callback) {
        // Never calls fail; in the SDK a failed start calls fail.
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
