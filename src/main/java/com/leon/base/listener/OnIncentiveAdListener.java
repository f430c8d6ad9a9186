/*
 * A single callback whose flag tells whether the incentive ad's reward was earned.
 */
package com.leon.base.listener;

public interface OnIncentiveAdListener {
    void onIncentiveAdClose(boolean isReward);
}
