/*
 * HttpUtils wraps these callbacks with onMain for sceneSave and feedback, and also uses them
 * internally for raw responses.
 */
package com.leon.base.listener;

/**
 * 请求结果，在主线程回调：onSuccess 带应答原文，onError 带失败原因。
 */
public interface OnHttpListener {
    void onSuccess(String response);

    void onError(Throwable throwable);
}
