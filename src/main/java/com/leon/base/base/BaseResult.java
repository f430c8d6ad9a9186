/*
 * Has only getters, so its fields are filled by the JSON parsing that callers such as
 * FeedbackActivity perform.
 */
package com.leon.base.base;

/**
 * 服务器应答 {code, msg}，code 0 为成功。
 */
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
