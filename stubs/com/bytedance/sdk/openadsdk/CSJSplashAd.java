// Stand-in for the Pangle/CSJ ad SDK's CSJSplashAd (not served): a placeholder splash view (广告 on a dark colour) that reports shown once on screen and closes after a countdown or on a tap.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    private static final int CLOSE_TYPE_CLICK_SKIP = 1;
    private static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;
    private static final long COUNT_DOWN_MS = 3000L;

    private final Context context;
    private final MediationBaseManager mediationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countDown = () -> close(CLOSE_TYPE_COUNT_DOWN_OVER);
    private SplashAdListener listener;
    private View splashView;
    private boolean shown;
    private boolean closed;

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        this.mediationManager = new MediationBaseManager(codeId);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public View getSplashView() {
        if (splashView == null) {
            TextView view = new TextView(context);
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF37474F);
            // A tap closes as a skip in this stub and onSplashAdClick is never called, unlike the
            // Pangle SDK, which reports taps on the ad through onSplashAdClick.
            view.setOnClickListener(v -> close(CLOSE_TYPE_CLICK_SKIP));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        handler.post(() -> listener.onSplashAdShow(CSJSplashAd.this));
                    }
                    if (!closed) {
                        handler.removeCallbacks(countDown);
                        handler.postDelayed(countDown, COUNT_DOWN_MS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(countDown);
                }
            });
            splashView = view;
        }
        return splashView;
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(countDown);
        listener.onSplashAdClose(this, closeType);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
