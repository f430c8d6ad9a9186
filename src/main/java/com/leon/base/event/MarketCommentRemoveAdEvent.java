/*
 * Carries no data; receivers act on its arrival alone.
 */
package com.leon.base.event;

/**
 * 评论去广告成功且广告配置已刷新，通知关闭评论相关广告。
 */
public class MarketCommentRemoveAdEvent {

    public MarketCommentRemoveAdEvent() {
    }
}
