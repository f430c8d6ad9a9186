/*
 * Carries no data; receivers act on its arrival alone.
 */
package com.leon.base.event;

/**
 * 后台回到前台的开屏广告已关闭。
 */
public class MediationForegroundCloseEvent {

    public MediationForegroundCloseEvent() {
    }
}
