/*
 * Runs reward ads through the IncentiveAdUtils singleton on a plain Activity, advancing the main
 * looper by hand and recording each close with its reward flag. The calls share the singleton, so
 * each step starts from the state the one before left.
 */
package com.leon.base.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.leon.base.listener.OnIncentiveAdListener;
import com.leon.base.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A reward ad runs through the ad SDK stand-in to its close: a served ad reports a valid reward, an empty id none. */
@RunWith(RobolectricTestRunner.class)
public class IncentiveAdUtilsTest {
    /**
     * Every onIncentiveAdClose call, in order, with its show flag.
     */
    private final List<Boolean> closes = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // The ad reports go to a closed loopback port, never to the app's server address.
        Const.BASE_URL = "http://127.0.0.1:9";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void showRewardAd(String adId) {
        IncentiveAdUtils.getInstance().incentiveAd(activity, adId, 1, new OnIncentiveAdListener() {
            @Override
            public void onIncentiveAdClose(boolean show) {
                closes.add(show);
            }
        });
    }

    @Test
    public void rewardAdClosesWithItsReward() {
        showRewardAd("reward_test");
        // Running the posted tasks alone does not close the ad; the close needs three more seconds
        // of looper time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, closes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(true), closes);

        // an ad that can't be had (empty id) still closes, without a reward
        showRewardAd("");
        // No delay for the empty id: one idle already closes it with false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), closes);

        // an ad the SDK hands without a mediation manager closes with its reward too
        showRewardAd("reward_test");
        shadowOf(Looper.getMainLooper()).idle();
        // After the ad loads, the mediationManager field of the singleton's mTTRewardVideoAd is
        // set to null before its timed close.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ReflectionHelpers.getStaticField(IncentiveAdUtils.class, "utils"), "mTTRewardVideoAd"), "mediationManager", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(true, false, true), closes);
    }
}
