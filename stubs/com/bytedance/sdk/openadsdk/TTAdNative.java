// Stand-in for the Pangle/CSJ ad SDK's TTAdNative (not served): serves a placeholder ad per load, answering on the main looper in the SDK's order; an empty code id gets a load error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    private static final int ERROR_CODE = 40006;
    private static final String ERROR_MSG = "广告位id为空";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout argument is ignored and no load here ever fails by time; in the CSJ SDK it
     * limits how long the splash load may take.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(() -> listener.onSplashLoadFail(new CSJAdError(ERROR_CODE, ERROR_MSG)));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context, adSlot.getCodeId());
        handler.post(() -> {
            listener.onSplashLoadSuccess(ad);
            // onSplashRenderFail is never called here; the SDK calls it when a loaded splash
            // cannot be drawn.
            handler.post(() -> listener.onSplashRenderSuccess(ad));
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_CODE, ERROR_MSG));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot.getCodeId());
        handler.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            handler.post(() -> {
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_CODE, ERROR_MSG));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        handler.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            handler.post(() -> {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        });
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
