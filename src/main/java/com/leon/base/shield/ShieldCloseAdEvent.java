/*
 * ShieldUtils.hit posts this only on the call that first sets shieldCloseAd.
 */
package com.leon.base.shield;

/**
 * 屏蔽检测命中且云控屏蔽开关打开时发出，收到后关闭所有广告。
 */
public class ShieldCloseAdEvent {

    public ShieldCloseAdEvent() {
    }
}
