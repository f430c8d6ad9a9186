/*
 * Carries no data; receivers act on its arrival alone.
 */
package com.leon.base.event;

/**
 * 后台回到前台时开屏广告未展示。
 */
public class MediationForegroundAdUnShowEvent {

    public MediationForegroundAdUnShowEvent() {
    }
}
