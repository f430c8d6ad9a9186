/*
 * Carries no data; receivers act on its arrival alone.
 */
package com.leon.base.event;

/**
 * 隐藏广告：屏蔽或评论去广告后通知各页面隐藏广告位。
 */
public class HideAdEvent {

    public HideAdEvent() {
    }
}
