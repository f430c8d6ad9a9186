/*
 * Interface with a single callback, invoked when the ad being watched closes.
 */
package com.leon.base.listener;

public interface OnAdKaiPingSecondListener {
    void onAdClose();
}
