package com.leon.base.result;

import com.leon.base.base.BaseResult;

/**
 * 协议地址应答 {code, msg, data}，data 为协议页面的地址。
 */
public class ProxyConfigResult extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
