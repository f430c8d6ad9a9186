/*
 * Carries no data; receivers act on its arrival alone.
 */
package com.leon.base.event;

/**
 * 评论轮询到点，通知首页打开评论去广告页。
 */
public class MarketCommentEvent {

    public MarketCommentEvent() {
    }
}
