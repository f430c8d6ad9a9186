/*
 * Immutable event carrying three login and payment switches that are fixed when it is constructed.
 */
package com.leon.base.event;

public class ConfigInfoEvent {

    public ConfigInfoEvent(boolean wxLoginEnable, boolean wxPayEnable, boolean aliPayEnable) {
        this.wxLoginEnable = wxLoginEnable;
        this.wxPayEnable = wxPayEnable;
        this.aliPayEnable = aliPayEnable;
    }

    /**
     * True when either payment switch is on; the login switch does not count.
     */
    public boolean hasAnyPay() {
        return wxPayEnable || aliPayEnable;
    }

    private final boolean aliPayEnable;
    private final boolean wxLoginEnable;
    private final boolean wxPayEnable;

    public boolean isAliPayEnable() {
        return aliPayEnable;
    }

    public boolean isWxLoginEnable() {
        return wxLoginEnable;
    }

    public boolean isWxPayEnable() {
        return wxPayEnable;
    }
}
