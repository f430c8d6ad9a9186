/*
 * Immutable event whose success flag and message are both fixed at construction and read back
 * through plain getters.
 */
package com.leon.base.event;

/**
 * 微信支付结果：是否成功及提示文字。
 */
public class WxPayResultEvent {

    private final boolean success;
    private final String msg;

    public WxPayResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
