/*
 * Immutable event carrying a single string, fixed once in the constructor.
 */
package com.leon.base.event;

/**
 * 微信登录回调拿到的授权 code。
 */
public class WechatLoginEvent {

    private final String code;

    public WechatLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
