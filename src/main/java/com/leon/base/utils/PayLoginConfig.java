/*
 * Reads login and payment switches from SPUtils and combines them into whether any payment method
 * and the VIP entry should be offered; it keeps no state and every call reads the switches again.
 */
package com.leon.base.utils;

import android.content.Context;

public final class PayLoginConfig {

    private PayLoginConfig() {
    }

    public static boolean isWxLoginEnabled(Context context) {
        return SPUtils.getInstance(context).isWxLoginEnable();
    }

    public static boolean isWxPayEnabled(Context context) {
        return SPUtils.getInstance(context).isWxPayEnable();
    }

    public static boolean isAliPayEnabled(Context context) {
        return SPUtils.getInstance(context).isAliPayEnable();
    }

    public static boolean hasAnyPayEnabled(Context context) {
        return isWxPayEnabled(context) || isAliPayEnabled(context);
    }

    /**
     * Example: login off, wx pay off and ali pay on give true; all three off give false.
     */
    public static boolean shouldShowVipEntry(Context context) {
        return isWxLoginEnabled(context) || hasAnyPayEnabled(context);
    }
}
