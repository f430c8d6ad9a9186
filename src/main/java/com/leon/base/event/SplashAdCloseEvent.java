/*
 * Carries no data; receivers act on its arrival alone.
 */
package com.leon.base.event;

/**
 * 开屏广告结束（关闭、失败或超时兜底）。
 */
public class SplashAdCloseEvent {

    public SplashAdCloseEvent() {
    }
}
