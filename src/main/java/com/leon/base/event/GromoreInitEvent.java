/*
 * Immutable event holding one success flag, fixed at construction and read through its getter.
 */
package com.leon.base.event;

/**
 * 广告 SDK 初始化结果。
 */
public class GromoreInitEvent {

    private final boolean initSuccess;

    public GromoreInitEvent(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }
}
